/*
 * Builds a battle background from a vertical stack of texture regions chosen by Datas.select,
 * loads a Tiled map chosen by the type argument, and groups the map's "obj" objects by their
 * integer "a" property. The regions are scaled so the first one fills the camera width, and
 * drawBackgroud stacks them from bottom to top at that scale.
 */
package com.evdevel.gdx.core.layers;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapProperties;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.utils.Datas;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FightBackgroud extends Backgroud{
    public TextureRegion[] region;
    public List<List<MapProperties>> mapPropertiesGroup = new ArrayList<List<MapProperties>>();
    public FightBackgroud(float _width, float _height,int type) {
        super(_width, _height);
        float width = 0;
        float height = 0;
        // The region count comes from Datas.join for the selected entry, and each region is looked
        // up as "<select>-<n>", with n counting from 1.
        region = new TextureRegion[Datas.join[Datas.select - 1]];
        for (int i = 0; i < region.length; i++) {
            region[i] = ResFactory.getRes().getDrawable(Datas.select + "-" + (i + 1), TextureRegion.class);
            if (i == 0) {
                // Scale is taken from the first region only: a 400-pixel-wide region on an
                // 800-wide view gives proportion 2, and every region's height is multiplied by it.
                proportion = _width / region[i].getRegionWidth();
                width += region[i].getRegionWidth() * proportion;
            }
            height += region[i].getRegionHeight() * proportion;
        }
        setSize(width, height);
        // Types 1 and 2 share one map file, while types 0 and 3 load a map for the selected entry;
        // proportion is already set, as initTileMap needs.
        switch (type) {
        case 0:
            initTileMap("tiled/" + Datas.select + ".tmx");
            break;
        case 1:
        case 2:
            initTileMap("tiled/pk.tmx");
            break;
        case 3:
            initTileMap("tiled/j" + Datas.select + ".tmx");
            break;
        }
        MapLayer layer = tiledmap.getLayers().get("obj");
        Map<Integer, List<MapProperties>> maps = new HashMap<Integer, List<MapProperties>>();
        for (MapObject mapobj : layer.getObjects()) {
            MapProperties mapproperties = mapobj.getProperties();
            if (mapproperties.get("a") != null) {
                
            int a = Integer.valueOf(mapproperties.get("a").toString());
            if (!maps.containsKey(a)) {
                maps.put(a, new ArrayList<MapProperties>());
            }
            List<MapProperties> mapPropertieses = maps.get(a);
            // The object's name is copied into its own properties under "name", so readers of the
            // groups can get it.
            mapproperties.put("name", mapobj.getName());
            mapPropertieses.add(mapproperties);
            }
            
        }
        
        // List index i receives the group whose "a" value is i, for i from 0 up to the number of
        // distinct values minus one.
        for (int i = 0; i < maps.size(); i++) {
            mapPropertiesGroup.add(maps.get(i));
        }
    }
   
    @Override
    public void drawBackgroud(Batch spriteBatch, float parentAlpha) {
        super.drawBackgroud(spriteBatch, parentAlpha);
        float y = 0;
        for (int i = 0; i < region.length; i++) {
            spriteBatch.draw(region[i], 0, y, region[i].getRegionWidth() * proportion, region[i].getRegionHeight() * proportion);
            y += region[i].getRegionHeight() * proportion;
        }
    }

    public List<List<MapProperties>> getMapPropertiesGroup() {
        return mapPropertiesGroup;
    }
    
 
}
