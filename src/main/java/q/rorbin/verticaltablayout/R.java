package q.rorbin.verticaltablayout;

public final class R {
    private R() {}

    public static final class attr {
        public static final int indicator_color = 0x7f040203;
        public static final int indicator_corners = 0x7f040204;
        public static final int indicator_gravity = 0x7f040205;
        public static final int indicator_width = 0x7f040206;
        public static final int tab_height = 0x7f040548;
        public static final int tab_margin = 0x7f040549;
        public static final int tab_mode = 0x7f04054a;

        private attr() {}

    }

    public static final class color {
        public static final int colorAccent = 0x7f060046;
        public static final int colorPrimary = 0x7f060047;
        public static final int colorPrimaryDark = 0x7f060048;

        private color() {}

    }

    public static final class drawable {
        public static final int man_01_none = 0x7f0800f1;
        public static final int man_01_pressed = 0x7f0800f2;
        public static final int man_02_none = 0x7f0800f3;
        public static final int man_02_pressed = 0x7f0800f4;
        public static final int man_03_none = 0x7f0800f5;
        public static final int man_03_pressed = 0x7f0800f6;
        public static final int man_04_none = 0x7f0800f7;
        public static final int man_04_pressed = 0x7f0800f8;

        private drawable() {}

    }

    public static final class id {
        public static final int fill = 0x7f09013d;
        public static final int fixed = 0x7f090148;
        public static final int left = 0x7f0901e8;
        public static final int right = 0x7f0902d3;
        public static final int scrollable = 0x7f090308;

        private id() {}

    }

    public static final class layout {
        public static final int item_qtabview = 0x7f0c0097;

        private layout() {}

    }

    public static final class string {
        public static final int app_name = 0x7f11005a;

        private string() {}

    }

    public static final class styleable {
        public static final int VerticalTabLayout_indicator_color = 0x00000000;
        public static final int VerticalTabLayout_indicator_corners = 0x00000001;
        public static final int VerticalTabLayout_indicator_gravity = 0x00000002;
        public static final int VerticalTabLayout_indicator_width = 0x00000003;
        public static final int VerticalTabLayout_tab_height = 0x00000004;
        public static final int VerticalTabLayout_tab_margin = 0x00000005;
        public static final int VerticalTabLayout_tab_mode = 0x00000006;
        public static final int[] VerticalTabLayout = {
            0x7f040203, 0x7f040204, 0x7f040205, 0x7f040206,
            0x7f040548, 0x7f040549, 0x7f04054a
        };

        private styleable() {}

    }
}
