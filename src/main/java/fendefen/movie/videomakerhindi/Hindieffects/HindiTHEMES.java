/*
 * Enumerates seven transition themes, each constant overriding the four abstract accessors with
 * its own fixed values. getTheme builds a fresh list of HindiFinalMaskBitmap EFFECT values on
 * every call, so a caller can change the list it gets without affecting later calls. All seven
 * constants return the same first image path under HindiMyApplication.folderPath and a null music
 * path. They differ only in their effect list and their drawable resource.
 */
package fendefen.movie.videomakerhindi.Hindieffects;

import fendefen.movie.videomakerhindi.Hindiapplication.HindiMyApplication;
import fendefen.movie.videomakerhindi.Hindieffects.HindiFinalMaskBitmap.EFFECT;
import fendefen.movie.videomakerhindi.R;

import java.util.ArrayList;

public enum HindiTHEMES {
  /**
   * Its 14-effect list holds every effect used by the circle, rectangle, diamond, square and door
   * themes, plus ECLIPSE_IN, WIND_MILL and LEAF, which no other theme uses; the two skew effects
   * are not included.
   */
  RANDOM_THEME("RANDOM_THEME") {
    public String firstImagePath() {
      // The path is concatenated anew on each call, so it reflects the current value of
      // HindiMyApplication.folderPath at call time.
      return HindiMyApplication.folderPath + "/assets/valentine.jpg";
    }

    public ArrayList<EFFECT> getTheme() {
      // The order of these add calls is the order of the returned list, which interleaves circle,
      // rectangle, diamond and square effects rather than grouping them.
      ArrayList<EFFECT> arrayList = new ArrayList();
      arrayList.add(EFFECT.CIRCLE_OUT);
      arrayList.add(EFFECT.HORIZONTAL_RECT);
      arrayList.add(EFFECT.CIRCLE_LEFT_BOTTOM);
      arrayList.add(EFFECT.VERTICAL_RECT);
      arrayList.add(EFFECT.DIAMOND_IN);
      arrayList.add(EFFECT.CIRCLE_RIGHT_BOTTOM);
      arrayList.add(EFFECT.ECLIPSE_IN);
      arrayList.add(EFFECT.HORIZONTAL_COLUMN_DOWNMASK);
      arrayList.add(EFFECT.SQUARE_IN);
      arrayList.add(EFFECT.WIND_MILL);
      arrayList.add(EFFECT.SQUARE_OUT);
      arrayList.add(EFFECT.FOUR_TRIANGLE);
      arrayList.add(EFFECT.OPEN_DOOR);
      arrayList.add(EFFECT.LEAF);
      return arrayList;
    }

    public int getThemeDrawable() {
      return R.drawable.effect_random;
    }

    public String musicPath() {
      // Null rather than a path; every constant does the same, so no theme supplies music through
      // this method.
      return null;
    }
  },


  CIRCLE_THEME("CIRCLE_THEME") {
    public String firstImagePath() {
      return HindiMyApplication.folderPath + "/assets/valentine.jpg";
    }

    public ArrayList<EFFECT> getTheme() {
      // The same three circle effects also appear in RANDOM_THEME's list, in the same relative
      // order.
      ArrayList<EFFECT> arrayList = new ArrayList();
      arrayList.add(EFFECT.CIRCLE_OUT);
      arrayList.add(EFFECT.CIRCLE_LEFT_BOTTOM);
      arrayList.add(EFFECT.CIRCLE_RIGHT_BOTTOM);
      return arrayList;
    }

    public int getThemeDrawable() {
      return R.drawable.effect_circle;
    }

    public String musicPath() {
      return null;
    }
  },


  RECTENGLE_THEME("RECTENGLE_THEME") {
    public String firstImagePath() {
      return HindiMyApplication.folderPath + "/assets/valentine.jpg";
    }

    public ArrayList<EFFECT> getTheme() {
      ArrayList<EFFECT> arrayList = new ArrayList();
      arrayList.add(EFFECT.HORIZONTAL_RECT);
      arrayList.add(EFFECT.VERTICAL_RECT);
      arrayList.add(EFFECT.HORIZONTAL_COLUMN_DOWNMASK);
      return arrayList;
    }

    public int getThemeDrawable() {
      return R.drawable.effect_rect;
    }

    public String musicPath() {
      return null;
    }
  },

  DIAMOND_THEME("DIAMOND_THEME") {
    public String firstImagePath() {
      return HindiMyApplication.folderPath + "/assets/valentine.jpg";
    }

    public ArrayList<EFFECT> getTheme() {
      ArrayList<EFFECT> arrayList = new ArrayList();
      arrayList.add(EFFECT.DIAMOND_IN);
      arrayList.add(EFFECT.FOUR_TRIANGLE);
      return arrayList;
    }

    public int getThemeDrawable() {
      return R.drawable.effect_diamond;
    }

    public String musicPath() {
      return null;
    }
  },

  SKEW_THEME("SKEW_THEME") {
    public String firstImagePath() {
      return HindiMyApplication.folderPath + "/assets/valentine.jpg";
    }

    public ArrayList<EFFECT> getTheme() {
      ArrayList<EFFECT> arrayList = new ArrayList();
      // SKEW_LEFT_SPLIT and SKEW_RIGHT_SPLIT appear only in this theme's list.
      arrayList.add(EFFECT.SKEW_LEFT_SPLIT);
      arrayList.add(EFFECT.SKEW_RIGHT_SPLIT);
      return arrayList;
    }

    public int getThemeDrawable() {
      return R.drawable.effect_skew;
    }

    public String musicPath() {
      return null;
    }
  },

  SQUARE_THEME("SQUARE_THEME") {
    public String firstImagePath() {
      return HindiMyApplication.folderPath + "/assets/valentine.jpg";
    }

    public ArrayList<EFFECT> getTheme() {
      ArrayList<EFFECT> arrayList = new ArrayList();
      arrayList.add(EFFECT.SQUARE_IN);
      arrayList.add(EFFECT.SQUARE_OUT);
      return arrayList;
    }

    public int getThemeDrawable() {
      return R.drawable.effect_square;
    }

    public String musicPath() {
      return null;
    }
  },

  DIFFERENT_THEME("DIFFERENT_THEME") {
    public String firstImagePath() {
      return HindiMyApplication.folderPath + "/assets/valentine.jpg";
    }

    public ArrayList<EFFECT> getTheme() {
      ArrayList<EFFECT> arrayList = new ArrayList();
      // The returned list has size 1, holding OPEN_DOOR only.
      arrayList.add(EFFECT.OPEN_DOOR);
      return arrayList;
    }

    public int getThemeDrawable() {
      return R.drawable.effect_door;
    }

    public String musicPath() {
      return null;
    }
  };

  private HindiTHEMES(String themeName) {
  }

  /**
   * Each of the seven constants supplies its own body, and all of them return the same path.
   */
  public abstract String firstImagePath();

  public abstract ArrayList<EFFECT> getTheme();

  /**
   * Returns an R.drawable resource id, and each constant returns a different drawable.
   */
  public abstract int getThemeDrawable();

  public abstract String musicPath();
}
