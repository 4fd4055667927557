/*
 * Holds the text of one post for a list item; the constructor assigns it through the setter, so
 * both paths set the same field.
 */
package com.jaltalor.cointown.models;

public class RecyclerPostItem {
    private String postContent;

    //constructor that takes the post content
    public RecyclerPostItem(String postContent) {
        setPostContent(postContent);
    }

    public String getPostContent() {
        return postContent;
    }

    public void setPostContent(String postContent) {
        this.postContent = postContent;
    }
}
