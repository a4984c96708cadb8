package com.evdevex.sfbusyindicator;

public final class R {
    public static final class layout {
        public static final int sfbusyindicator_layout = 2131427401;
    }
}
