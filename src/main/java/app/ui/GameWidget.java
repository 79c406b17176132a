/*
 * Base scene2d widget group that skips acting while hidden and calls show or hide only when
 * visibility actually changes; subclasses override those hooks.
 */
package app.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

import app.layer.LayoutBuilder;
import app.App;

public class GameWidget<T extends App>
        extends WidgetGroup
{
    /**
     * Starts true like Actor visibility, so a first setVisible(true) does not call show.
     */
    private boolean mVisible = true;

    /**
     * Taken from the App singleton when the widget is constructed, with an unchecked cast to T.
     */
    protected T game = (T)App.getInstance();

    @Override
    public void act(float delta)
    {
        if (!isVisible())
            return;
        super.act(delta);
    }

    public LayoutBuilder layout(Actor actor)
    {
        return LayoutBuilder.obtain(actor, getStage());
    }

    @Override
    public void setVisible(boolean visible)
    {
        super.setVisible(visible);
        if (mVisible != visible)
        {
            mVisible = visible;
            if (mVisible)
            {
                show();
            } else
            {
                hide();
            }
        }
    }

    public void hide()
    {

    }

    public void show()
    {

    }
}
