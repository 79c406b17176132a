package app.assets.fonts;

import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

/**
 * One TrueType font entry of a skin file: the generator parameters plus the font file and the
 * asset name it is loaded under.
 */
public class FontSpec extends FreeTypeFontGenerator.FreeTypeFontParameter {
    /**
     * Both start null; nothing in this class sets them.
     */
    public String file;
    public String assetName;
}
