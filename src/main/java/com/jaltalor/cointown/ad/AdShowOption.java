/*
 * Value holder for a clickable-area string and a close-button size in dp.
 */
package com.jaltalor.cointown.ad;

public class AdShowOption {

	public String clickableArea;
	public int closeButtonSize;

	public AdShowOption(String clickableAreaStr, int closeButtonSizeDp) {
		clickableArea = clickableAreaStr;
		closeButtonSize = closeButtonSizeDp;
	}
}
