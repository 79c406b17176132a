/*
 * Loads a ParticlePool for a particle effect file: the effect is declared as a dependency, then
 * wrapped in a pool once the asset manager has loaded it. Both steps use the same file name, so
 * the pool asset and its effect share a path.
 */
package app.particles;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.ParticleEffectLoader;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.utils.Array;

public class ParticlePoolLoader extends SynchronousAssetLoader<ParticlePool, ParticlePoolLoader.Parameters>
{

	public static class Parameters extends AssetLoaderParameters<ParticlePool>
	{
		/** Can be null. */
		public ParticleEffectLoader.ParticleEffectParameter effectParameter;
        public int initialCapacity;
        /**
         * Used only when a Parameters object is passed; then both capacities are taken exactly as
         * set.
         */
        public int maxCapacity;

        /** Applied to the loaded effect's emitters when the pool is created. */
		public boolean cleanUpBlendFunction;
	}

	public ParticlePoolLoader (FileHandleResolver resolver)
	{
		super(resolver);
	}

    @Override
	public Array<AssetDescriptor> getDependencies (String fileName, FileHandle file, ParticlePoolLoader.Parameters parameter)
	{
		Array<AssetDescriptor> ret = new Array<AssetDescriptor>();
		// Without parameters, or without effect parameters, the effect is requested with default
		// loading settings.
		if (parameter == null)
		{
			ret.add(new AssetDescriptor(fileName, ParticleEffect.class));
		} else
		{
			ParticleEffectLoader.ParticleEffectParameter particleEffectParameter =
                    parameter.effectParameter;
			if (particleEffectParameter != null)
			{
				ret.add(new AssetDescriptor(fileName, ParticleEffect.class, particleEffectParameter));
			} else
			{
				ret.add(new AssetDescriptor(fileName, ParticleEffect.class));
			}
		}
		return ret;
	}

    @Override
	public ParticlePool load (AssetManager assetManager, String fileName, FileHandle file,
                              ParticlePoolLoader.Parameters parameter)
	{
		ParticleEffect effect = assetManager.get(fileName, ParticleEffect.class);
        // Defaults 4 and 10 apply only when no Parameters object was given.
        int initialCapacity = 4;
        int maxCapacity = 10;
        if (parameter != null)
        {
            initialCapacity = parameter.initialCapacity;
            maxCapacity = parameter.maxCapacity;
            // The blend-function flag is set on the effect the pool is built from.
            effect.setEmittersCleanUpBlendFunction(parameter.cleanUpBlendFunction);
        }
		return new ParticlePool(effect, initialCapacity, maxCapacity);
	}
}
