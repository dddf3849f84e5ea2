/*
 * Base for a dialog layer. The subclass supplies an optional background image that sets the
 * layer's size, an optional title is centred near the top, and a close button in the top-right
 * corner pops the current scene from the Director.
 */
package com.evdevel.gdx.core.layers;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.Layer;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.interfaces.SingleClickListener;

/**
 * 显示信息层的基类
 * 
 */
public abstract class UILayer extends Layer {

    public UILayer(Drawable titleDrawable) {
        // setBackgroudDrawable runs from this constructor, before any subclass field initialiser
        // or constructor body, so implementations cannot rely on subclass fields.
        Drawable drawable = setBackgroudDrawable();
        if (drawable != null) {
            Image backgroud = new Image(drawable);
            addActor(backgroud);
            setSize(backgroud.getWidth(), backgroud.getHeight());
        }
        if (titleDrawable != null) {
            Image title = new Image(titleDrawable);
            // The title is centred horizontally and placed 3 units below the top edge, using the
            // size taken from the background.
            title.setPosition((getWidth() - title.getWidth()) / 2, getHeight()
                    - title.getHeight() - 3);
            addActor(title);
        }
        ImageButton close = new ImageButton(ResFactory.getRes().getSkin(), "close");
        close.addListener(new SingleClickListener() {
            @Override
            public void onClick(InputEvent event, float x, float y) {
                UILayer.this.shut();
            }
        });
        close.setPosition(getWidth() - close.getWidth(), getHeight()
                - close.getHeight());
        addActor(close);
    }

    public void shut() {
        Director.getIntance().popScene();

    }

    public abstract Drawable setBackgroudDrawable();

}
