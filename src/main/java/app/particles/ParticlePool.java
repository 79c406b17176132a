package app.particles;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;

/**
 * Pool of copies of one template effect.
 */
public class ParticlePool
    extends ParticleEffectPool
{
    /** Creates a new pool that holds references to the provided
     * effect.
     * @param effect The original effect all new instances
     *               will be copied from. */
    public ParticlePool(ParticleEffect effect,
                        int initialCapacity,
                        int max)
    {
        super(effect, initialCapacity, max);
    }

    @Override
    protected PooledEffect newObject()
    {
        // Each new copy is reset before first use, so it starts from its initial state.
        PooledEffect e = super.newObject();
        e.reset();
        return e;
    }
}
