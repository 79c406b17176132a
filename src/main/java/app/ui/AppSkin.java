/*
 * Extends the scene2d Skin in two ways. Asking for a LabelStyle by a name that only has a font
 * builds a style with that font and stores it, so a font name doubles as a label style. Its JSON
 * loader replaces BitmapFont reading: .ttf entries are taken from fonts already added under name
 * plus .ttf, and other entries are built from a bitmap font file, matched with atlas regions or an
 * image by the font's base name, and optionally scaled.
 */
package app.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.SerializationException;

public class AppSkin
    extends Skin
{
    public AppSkin()
    {
        super();
    }

    public AppSkin(final TextureAtlas atlas)
    {
        super(atlas);
    }

    @Override
    public <T> T get(String name, Class<T> type)
    {
        // Only reached when no LabelStyle of that name exists; afterwards the stored style is
        // found, e.g. get("title", LabelStyle.class) with a font title returns the same style each
        // time.
        if (type == Label.LabelStyle.class && optional(name, type) == null)
        {
            BitmapFont font = getFont(name);
            if (font != null)
            {
                Label.LabelStyle s = new Label.LabelStyle();
                s.font = font;
                add(name, s);
                return (T)s;
            }
        }
        return super.get(name, type);
    }

    @Override
    protected Json getJsonLoader(final FileHandle file)
    {
        // The anonymous serializer needs the skin itself, not the Json instance, to look up fonts
        // and regions.
        final Skin skin = this;
        Json json = super.getJsonLoader(file);
        json.setSerializer(BitmapFont.class,
                           new Json.ReadOnlySerializer<BitmapFont>()
        {
            @Override
            public BitmapFont read(Json json,
                                   JsonValue typeToValueMap,
                                   Class type)
            {
                String path = json.readValue("file",
                                             String.class,
                                             typeToValueMap);
                boolean isTTF = path.endsWith(".ttf");
                if (isTTF)
                {
                    String name = typeToValueMap.name + ".ttf";
                    // The font must already be in the skin under this name, e.g. entry title reads
                    // title.ttf, as FontAtlasLoader adds before calling load.
                    return skin.get(name, BitmapFont.class);
                }

                // -1 means no scaledSize key, which leaves the font unscaled.
                int size = json.readValue("scaledSize",
                                          int.class,
                                          -1,
                                          typeToValueMap);

                Boolean flip = json.readValue("flip",
                                              Boolean.class,
                                              false,
                                              typeToValueMap);

                Boolean markupEnabled = json.readValue("markupEnabled",
                                                       Boolean.class,
                                                       false,
                                                       typeToValueMap);

                // The path is tried relative to the skin file first, then as an internal file.
                FileHandle fontFile = file.parent().child(path);
                if (!fontFile.exists())
                    fontFile = Gdx.files.internal(path);
                if (!fontFile.exists())
                {
                    throw new SerializationException("Font file not found: "
                                                     + fontFile);
                }
                // Atlas regions and a fallback image are matched by the font file name without
                // extension.
                final String regionName = fontFile.nameWithoutExtension();
                try
                {
                    BitmapFont font;
                    // Lookup order: all atlas regions with that name for multi-page fonts, a
                    // single region, a PNG beside the font file, and finally the pages the font
                    // file names itself.
                    Array<TextureRegion> regions = skin.getRegions(regionName);
                    if (regions != null)
                    {
                        font = new BitmapFont(new BitmapFont.BitmapFontData(fontFile,
                                                                            flip),
                                              regions,
                                              true);

                    }
                    else
                    {
                        TextureRegion region =
                                skin.optional(regionName, TextureRegion.class);
                        if (region != null)
                        {
                            font = new BitmapFont(fontFile, region, flip);
                        }
                        else
                        {
                            final FileHandle imageFile =
                                    fontFile.parent()
                                            .child(regionName + ".png");
                            if (imageFile.exists())
                            {
                                font = new BitmapFont(fontFile,
                                                      imageFile,
                                                      flip);
                            } else {
                                font = new BitmapFont(fontFile, flip);
                            }
                        }
                    }

                    font.getData().markupEnabled = markupEnabled;

                    if (size != -1)
                    {
                        // Scales so the cap height equals scaledSize, e.g. cap height 16 and
                        // scaledSize 24 give scale 1.5.
                        font.getData()
                            .setScale(size / font.getCapHeight());
                    }

                    return font;
                }
                catch (RuntimeException ex)
                {
                    // Any runtime failure while building is rethrown as a serialization error
                    // naming the font file.
                    throw new SerializationException("Error loading "
                                                     + "bitmap font: "
                                                     + fontFile,
                                                     ex);
                }
            }
        });
        return json;
    }
}
