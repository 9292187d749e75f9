package com.belsaro.gulliverlib;

/** @noinspection ALL*/
public final class R {
  private R() {}

  public static final class anim {
    private anim() {}

    public static final int zoom_in = 2130772048;

    public static final int zoom_in_out = 2130772049;

    public static final int zoom_out = 2130772050;

    public static final int zoom_out_in = 2130772051;
  }

  public static final class string {
    private string() {}

    public static final int abc_action_menu_overflow_description = 2131886082;
  }
}
