/*
 * Writes a skin file whose font section is keyed by the short name BitmapFont, not the full class
 * name, and passes it to a FontAtlasLoader built with a null resolver. The test checks that the
 * loader then asks only for the skin's TextureAtlas.
 */
package app.assets.fonts;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;

public class FontAtlasLoaderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aSkinWithNoFontSectionUnderTheFullClassNameNeedsOnlyItsAtlas() throws Exception {
        File skin = folder.newFile("skin.json");
        Files.writeString(skin.toPath(), "{ BitmapFont: { default: { file: lsans-15.fnt } } }");

        Array<AssetDescriptor> dependencies = new FontAtlasLoader(null)
                .getDependencies("skin.json", new FileHandle(skin), null);

        // A count of one rules out any font dependency being added next to the atlas.
        assertEquals(1, dependencies.size);
        assertEquals(TextureAtlas.class, dependencies.first().type);
    }
}
