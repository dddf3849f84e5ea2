/*
 * Fills a checkable slot with a goods item. setGoods picks the icon by item type, turns touch on
 * or off, and creates a count label the first time an item is set. The icon and the label are each
 * created once and reused afterwards; when the slot is emptied they are hidden rather than
 * removed. The count is kept only as the label text "x<n>", which getNum parses back, and the
 * label stays hidden until setShowNum(true).
 */
package com.evdevel.gdx.core.drawables;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.ui.CheckedPane;
import com.evdevel.gdx.core.utils.Datas;
import com.evdevel.gdx.core.utils.Equip;
import com.evdevel.gdx.core.utils.Goods;

/**
 * 包括图标 ，数量,以及图标下面的文字
 * 
 *
 */
public class GoodsBox extends CheckedPane {

    private Goods goods;
    private Label num;
    private boolean showNum;
    private Image fontImage;

    public GoodsBox(CheckedDivisionStyle style) {
        super(style);
    }

    public GoodsBox(Skin skin, String styleName) {
        super(skin, styleName);
        // The constructors differ only in the icon z-index: -1 here, 1 for the skin-only
        // constructor, and none set for the style constructor.
        setIconZIndex(-1);
    }

    public GoodsBox(Skin skin) {
        super(skin);
        setIconZIndex(1);
    }

    /**
     * 设置背包格子内物品图片
     *
     * @param image
     */
    public void setImage(Image image) {
        if (image != null) {
            // For the first image, the passed actor itself is adopted, sized 20 px smaller than
            // the slot on each axis, placed centred in the slot, and scaled to 90% around its own
            // centre. For example, an 80x80 slot gives a 60x60 image at (10,10), which shows as
            // 54x54.
            if (fontImage == null) {
                this.fontImage = image;
                fontImage.setSize(getWidth() - 20, getHeight() - 20);
                fontImage.setOrigin(fontImage.getWidth() / 2, fontImage.getHeight() / 2);
                fontImage.setScale(0.9f);
                fontImage.setPosition((getWidth() - fontImage.getWidth()) / 2, (getHeight() - fontImage.getHeight()) / 2);
                fontImage.setZIndex(0);
                addActor(fontImage);
            } else {
                // Later calls keep the first actor and only swap in the new image's drawable, so
                // the size and position from the first call remain. The Image passed in is not
                // added.
                fontImage.setVisible(true);
                fontImage.setDrawable(image.getDrawable());
            }
        } else {
            if (fontImage != null) {
                // A null image only hides the icon, so a later non-null image shows it again.
                fontImage.setVisible(false);
            }

        }

    }


    public TextureRegionDrawable getImageDrawable() {
        // The cast requires the icon's drawable to be a TextureRegionDrawable; any other drawable
        // type throws ClassCastException.
        return fontImage == null ? null : (TextureRegionDrawable) fontImage.getDrawable();
    }

    public void setGoods(Goods goods) {
        this.goods = goods;
        if (goods != null) {
            setTouchable(Touchable.enabled);
            // Equip items take their icon key from getImage(), and every other type uses its goods
            // code as the key. getType() must not return null.
            if (goods.getType().equals("equip")) {
                setImage(new Image(ResFactory.getRes().getDrawable((((Equip) goods).getImage()))));
            } else {
                setImage(new Image(ResFactory.getRes().getDrawable(goods.getGoods_code())));
            }

            if (num == null) {
                // The label is created only on the first non-null goods and starts hidden. Later
                // setGoods calls do not change its text; setNum is the only method here that does.
                num = new Label("x" + goods.getCount(), ResFactory.getRes().getSkin());
                num.setWidth(50);
                num.setColor(Color.valueOf(Datas.colorBlue));
                num.setAlignment(Align.center);
                num.setVisible(false);
                // The label is 50 px wide, centred horizontally, and sits 5 px above the slot's
                // bottom.
                num.setPosition((getWidth() - num.getWidth()) / 2, 5);
                num.setZIndex(0);
                addActor(num);
            }
        } else {
            setTouchable(Touchable.disabled);
            setImage(null);
            if (num != null) {
                num.setVisible(false);
            }
        }
    }

    public Goods getGoods() {
        return goods;
    }

    /**
     * Returns 0 until some goods has created the label. Otherwise it strips every "x" and parses
     * the rest, so "x12" gives 12.
     */
    public int getNum() {
        // the label text carries an "x" prefix
        return num != null ? Integer.valueOf(num.getText().toString().replace("x", "")) : 0;
    }

    public void setShowNum(boolean showNum) {
        this.showNum = showNum;
        if (num != null) {
            num.setVisible(showNum);
        }
    }

    public boolean isShowNum() {
        return showNum;
    }


    public void setNum(int num) {
        // A zero count hides the label but still writes "x0", so getNum then returns 0. A non-zero
        // count does not show the label again; only setShowNum does that. Before the label exists,
        // this call does nothing.
        if (num == 0 && this.num != null) {
            this.num.setVisible(false);
        }
        if (this.num != null) {
            this.num.setText("x" + num);
        }
    }


}
