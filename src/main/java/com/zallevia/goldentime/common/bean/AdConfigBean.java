/*
 * Models an advertising configuration: the outer bean's constructor creates one AdConfig holding
 * version numbers, timing values whose getters enforce minimums, result card settings and a list
 * of placements. Each placement holds units and second units, and each unit may list parallel
 * Property entries with their own platform and ids.
 */
package com.zallevia.goldentime.common.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AdConfigBean {

    public AdConfig advertising_config ;

    public AdConfigBean() {
        advertising_config = new AdConfig();
    }

    public static class AdConfig implements Serializable {
        public long file_version = 20190101010101L;
        public int config_version = 1;
        /**
         * Private and read only through getUpdate_interval, which raises it to at least 600.
         */
        private long update_interval = 1800;//second
        private int ad_refresh_interval = 180;
        private int ad_load_timeout = 30;//30 seconds
        private String max_used_platform = "";
        public ResultAdCard resultpage_new;
        public ResultAdCard result_native;
        public ResultAdCard levelup_result_native;
        public List<Placement> placements = new ArrayList<>();

        public String getMax_used_platform() {
            return max_used_platform;
        }


        public AdConfig() {
        }

        //在整个广告配置中统管了同种广告刷新的间隔时间，至少为15秒
        public int getAd_refresh_interval() {
            int ad_i = this.ad_refresh_interval;
            // Zero and negative values skip the minimum and are returned unchanged; 8 becomes 15
            // and 20 stays 20.
            if (ad_i > 0 && ad_i < 15) {
                ad_i = 15;
            }
            return ad_i;
        }

        public int getAd_load_timeout() {
            int time  = this.ad_load_timeout;
            // Unlike the refresh interval, zero and negative values are raised too: 0 and 5 both
            // give 10.
            if (time < 10) {
                time = 10;
            }
            return time;
        }

        public static class ResultAdCard implements Serializable {
            public boolean enable = true;
            public boolean refresh_enable = false;   //是否在开启自动刷新的情况下刷新
            /**
             * Separate from AdConfig's ad_refresh_interval and not clamped by any getter.
             */
            public int ad_refresh_interval = 60;


            public ResultAdCard() {
            }
        }

        //服务器返回值时间间隔如果小于10分钟，默认使用10分钟
        public long getUpdate_interval() {
            long interval = this.update_interval;
            // With 300 the method returns 600; with the default 1800 it returns 1800.
            if (interval < 600) {
                interval = 600;
            }
            return interval;
        }

        public static class Placement implements Serializable {
            public String name;
            public boolean enable;
            /**
             * Defaults to 0.
             */
            public int refresh_interval = 0;
            public List<AdUnit> units = new ArrayList<>();
            public List<AdUnit> second_units = new ArrayList<>();

            public Placement() {
            }
        }

        public static class AdUnit implements Serializable {
            public boolean enable = false;
            public String platform = "";
            public String type = "";
            public String ad_id = "";
            public String unit_id = "";
            public String clickable_area = "all";
            public int closebutton_size = 60;
            public List<Property> parallel_units = new ArrayList<>();

            public AdUnit() {
            }
        }

        /**
         * Has no no-argument constructor; the field defaults are always overwritten by the
         * constructor arguments.
         */
        public static class Property implements Serializable {
            public String platform = "";
            public String ad_id = "";
            public String unit_id = "";
            public String clickable_area = "all";
            public int closebutton_size = 30;

            public Property(String platform, String ad_id, String unit_id, String clickable_area, int closebutton_size) {
                this.platform = platform;
                this.ad_id = ad_id;
                this.unit_id = unit_id;
                this.clickable_area = clickable_area;
                this.closebutton_size = closebutton_size;
            }
        }
    }
}
