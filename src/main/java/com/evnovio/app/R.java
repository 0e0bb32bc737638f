package com.evnovio.app;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}
        public static int ic_logo = 0x7f040007;
    }

    public static final class id {
        private id() {}
        public static int shopWeb = 0x7f050044;
        public static int splash = 0x7f050045;
    }

    public static final class layout {
        private layout() {}
        public static int activity_main = 0x7f070000;
    }

    public static final class mipmap {
        private mipmap() {}
        public static int ic_launcher = 0x7f080000;
    }

    public static final class string {
        private string() {}
        public static int app_name = 0x7f090001;
    }

    public static final class style {
        private style() {}
        public static int Theme_Evnovio = 0x7f0a000a;
    }
}
