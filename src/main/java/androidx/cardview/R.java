package androidx.cardview;

public final class R {

  private R() {}

  public static final class attr {
    public static final int cardBackgroundColor;
    public static final int cardCornerRadius;
    public static final int cardElevation;
    public static final int cardMaxElevation;
    public static final int cardPreventCornerOverlap;
    public static final int cardUseCompatPadding;
    public static final int cardViewStyle;
    public static final int contentPadding;
    public static final int contentPaddingBottom;
    public static final int contentPaddingLeft;
    public static final int contentPaddingRight;
    public static final int contentPaddingTop;

    private attr() {}

    static {
      cardBackgroundColor = 2130968738;
      cardCornerRadius = 2130968739;
      cardElevation = 2130968740;
      cardMaxElevation = 2130968742;
      cardPreventCornerOverlap = 2130968743;
      cardUseCompatPadding = 2130968744;
      cardViewStyle = 2130968745;
      contentPadding = 2130968906;
      contentPaddingBottom = 2130968907;
      contentPaddingLeft = 2130968909;
      contentPaddingRight = 2130968910;
      contentPaddingTop = 2130968912;
    }
  }

  public static final class color {
    public static final int cardview_dark_background;
    public static final int cardview_light_background;
    public static final int cardview_shadow_end_color;
    public static final int cardview_shadow_start_color;

    private color() {}

    static {
      cardview_dark_background = 2131099708;
      cardview_light_background = 2131099709;
      cardview_shadow_end_color = 2131099710;
      cardview_shadow_start_color = 2131099711;
    }
  }

  public static final class dimen {
    public static final int cardview_compat_inset_shadow;
    public static final int cardview_default_elevation = 2131165274;
    public static final int cardview_default_radius = 2131165275;

    private dimen() {}

    static {
      cardview_compat_inset_shadow = 2131165273;
    }
  }

  public static final class style {
    public static final int Base_CardView = 2131951634;
    public static final int CardView;
    public static final int CardView_Dark = 2131951906;
    public static final int CardView_Light = 2131951907;

    private style() {}

    static {
      CardView = 2131951905;
    }
  }

  public static final class styleable {
    public static final int CardView_android_minHeight;
    public static final int CardView_android_minWidth = 0;
    public static final int CardView_cardBackgroundColor;
    public static final int CardView_cardCornerRadius;
    public static final int CardView_cardElevation;
    public static final int CardView_cardMaxElevation;
    public static final int CardView_cardPreventCornerOverlap = 6;
    public static final int CardView_cardUseCompatPadding;
    public static final int CardView_contentPadding;
    public static final int CardView_contentPaddingBottom;
    public static final int CardView_contentPaddingLeft;
    public static final int CardView_contentPaddingRight;
    public static final int CardView_contentPaddingTop;
    public static final int[] CardView;

    private styleable() {}

    static {
      CardView_android_minHeight = 1;
      CardView = new int[] {
        16843071,
        16843072,
        2130968738,
        2130968739,
        2130968740,
        2130968742,
        2130968743,
        2130968744,
        2130968906,
        2130968907,
        2130968909,
        2130968910,
        2130968912
      };
      CardView_cardBackgroundColor = 2;
      CardView_cardCornerRadius = 3;
      CardView_cardElevation = 4;
      CardView_cardMaxElevation = 5;
      CardView_cardUseCompatPadding = 7;
      CardView_contentPadding = 8;
      CardView_contentPaddingBottom = 9;
      CardView_contentPaddingLeft = 10;
      CardView_contentPaddingRight = 11;
      CardView_contentPaddingTop = 12;
    }
  }
}
