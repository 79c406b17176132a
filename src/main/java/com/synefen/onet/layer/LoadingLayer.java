/*
 * Shows a progress bar while assets load in the background, then hands control to the next layer.
 * The constructor loads the splash atlas synchronously, because the bar and the loading image are
 * built from it, and then queues the skin, the background texture, every sound effect and every
 * music track. Each frame, act moves the bar to the asset manager's progress and advances loading.
 * When loading is done, it runs game.initData and pushes either GameLayer, starting a round at
 * once, or MainMenuLayer, depending on game.instant.
 */
package com.synefen.onet.layer;

import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.synefen.onet.Onet;
import com.synefen.onet.common.MusicTrack;
import com.synefen.onet.common.SoundEffect;
import com.synefen.onet.profile.ClippedImageActor;
import app.layer.Layer;

public class LoadingLayer extends Layer<Onet>{
    private Table            table;
    private ClippedImageActor   progressBar;
    private Image loadingImage;


    public LoadingLayer() {
        // Load layout assets
        game.assetManager.load("data/graphics/splash.atlas", TextureAtlas.class);
        // This blocks until the splash atlas is loaded, because the next line needs it in memory.
        game.assetManager.finishLoading();
        TextureAtlas atlas = game.assetManager.get("data/graphics/splash.atlas");

        table = new Table();
        table.setBackground(new NinePatchDrawable(              // Progress bar background
                atlas.createPatch("bg_time")));
        progressBar = new ClippedImageActor(atlas.findRegion("bar_time"));
        table.add(progressBar).size(progressBar.getWidth(), progressBar.getHeight());
        table.pack();
        loadingImage = new Image(atlas.findRegion("loading"));

        addActor(loadingImage);
        addActor(table);
        progressBar.setProgress(0);

        // schedule assets for loading
        TextureLoader.TextureParameter texParams = new TextureLoader.TextureParameter();
        // Linear filtering is set for both scaling directions, and applies only to the background
        // texture loaded next.
        texParams.magFilter = texParams.minFilter = Texture.TextureFilter.Linear;
        game.assetManager.load("data/graphics/background.jpg", Texture.class, texParams);
        game.assetManager.load("data/graphics/ui.json", Skin.class);
        final SoundEffect[] sounds = SoundEffect.values();
        for (SoundEffect s: sounds) {
            game.assetManager.load(s.path, Sound.class);
        }
        final MusicTrack[] musics = MusicTrack.values();
        for (MusicTrack s: musics) {
            game.assetManager.load(s.path, Music.class);
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // The progress is read before update() loads more, so the bar shows the amount loaded by
        // the previous frame.
        float progress = game.assetManager.getProgress();
        progressBar.setProgress(progress);
        // update() loads a part of the queue each call and returns true once every queued asset is
        // loaded.
        if (game.assetManager.update()) {
            // done loading
            // Load data after assets
            game.initData();

            if (game.instant) {
                game.guiManager.push(GameLayer.class).startGame();
            } else {
                game.guiManager.push(MainMenuLayer.class);
            }
        }
    }

    @Override
    public void layout() {
        super.layout();
        layout(table).center(this).apply();
        layout(loadingImage).aboveBy(table, 10).centerX(this).apply();
    }


}
