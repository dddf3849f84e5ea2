/*
 * Builds the home-screen background from four texture regions laid out in a two-by-two grid. The
 * regions are scaled so the first one's width matches the camera width, and the home map is loaded
 * for obstacles.
 */
package com.evdevel.gdx.core.layers;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.evdevel.gdx.core.assets.ResFactory;

public class HomeBackgroud extends Backgroud {
    public TextureRegion[] region;

    public HomeBackgroud(float _width, float _height) {
        super(_width, _height);
        region = new TextureRegion[4];
        for (int i = 0; i < region.length; i++) {
            region[i] = ResFactory.getRes().getDrawable("homebackgroud-" + (i + 1), TextureRegion.class);
            if (i == 0)
                proportion = _width / region[i].getRegionWidth();
        }
        // Size is the bottom row's combined width and the left column's combined height, both
        // scaled by proportion.
        float width = (region[0].getRegionWidth() + region[1].getRegionWidth()) * proportion;
        float height = (region[0].getRegionHeight() + region[2].getRegionHeight()) * proportion;
        setSize(width, height);
        initTileMap("tiled/homebackgroud.tmx");
    }

    @Override
    public void drawBackgroud(Batch spriteBatch, float parentAlpha) {
        super.drawBackgroud(spriteBatch, parentAlpha);
        // Region 0 sits bottom-left, 1 bottom-right, 2 top-left and 3 top-right; region 3 is
        // placed after region 2's width and above region 1's height.
        spriteBatch.draw(region[0], 0, 0, region[0].getRegionWidth() * proportion, region[0].getRegionHeight() * proportion);
        spriteBatch.draw(region[1], region[0].getRegionWidth() * proportion, 0, region[1].getRegionWidth() * proportion, region[1].getRegionHeight() * proportion);
        spriteBatch.draw(region[2], 0, region[0].getRegionHeight() * proportion, region[2].getRegionWidth() * proportion, region[2].getRegionHeight() * proportion);
        spriteBatch.draw(region[3], region[2].getRegionWidth() * proportion, region[1].getRegionHeight() * proportion, region[3].getRegionWidth() * proportion, region[3].getRegionHeight() * proportion);
    }

}
