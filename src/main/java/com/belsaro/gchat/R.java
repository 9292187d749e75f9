package com.belsaro.gchat;

/** @noinspection ALL*/
public final class R {
  private R() {}

  public static final class anim {
    private anim() {}

    public static final int zoom_in = 0x7f010050;

    public static final int zoom_in_out = 0x7f010051;

    public static final int zoom_out = 0x7f010052;

    public static final int zoom_out_in = 0x7f010053;
  }

  public static final class string {
    private string() {}

    public static final int abc_action_menu_overflow_description = 0x7f120002;
  }
}
