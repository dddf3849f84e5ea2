/*
 * Provides a background layer built on a Tiled map. Its own orthographic camera draws the
 * background and the children, and the map's "ban" layer becomes both a pathfinding Grid and a set
 * of blocked cell ids. Subclasses set proportion before calling initTileMap, because the map
 * renderer takes it as its unit scale. After initTileMap, collision answers blocked-cell queries,
 * searchPath runs AStar on the grid, and simplifyPath cuts a node list down to its turning points.
 * Children are re-sorted by Y before every draw.
 */
package com.evdevel.gdx.core.layers;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ImmediateModeRenderer;
import com.badlogic.gdx.maps.tiled.AtlasTmxMapLoader;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapRenderer;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.SnapshotArray;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.Layer;
import com.evdevel.gdx.core.interfaces.Orderable;
import com.evdevel.gdx.core.paths.AStar;
import com.evdevel.gdx.core.paths.Grid;
import com.evdevel.gdx.core.paths.Node;
import com.evdevel.gdx.core.paths.Point;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 基类地背景层
 * 
 */
public class Backgroud extends Layer {
    /**
     * Row-major ids, from getIdByCoordinates, of every cell that holds a tile in the "ban" layer;
     * initTileMap fills this set.
     */
    private Set<Integer> collisionId = new HashSet<Integer>();
    protected TiledMap tiledmap;
    protected TiledMapTileLayer tileLayer;
    private TiledMapRenderer renderer;
    public OrthographicCamera camera;
    public Grid _grid;
    protected boolean debug;
    public ImmediateModeRenderer debugRenderer;
    /**
     * Scale from texture pixels to world units; subclasses set it before initTileMap and reuse it
     * when sizing and drawing their regions.
     */
    public float proportion;

    public Backgroud(float _width, float _height) {
        camera = new OrthographicCamera(_width, _height);
        // Centring the camera on a viewport of the given size puts world (0,0) at the bottom-left
        // of the view.
        camera.position.set(_width / 2, _height / 2, 0);
    }

    public OrthographicCamera getCamera() {
        return camera;
    }

    /**
     * 由坐标获取编号
     * @param x
     * @param y
     * @return
     */
    public int getIdByCoordinates(int x, int y) {
        // Row-major id: with 20 columns, cell (3, 2) gives 20*2+3 = 43. It reads _grid, so it only
        // works after initTileMap.
        return _grid._numCols * y + x;
    }

    /**
     * 初始化地图
     * @param loadName
     */
    public void initTileMap(String loadName) {
        tiledmap = new AtlasTmxMapLoader().load(loadName);
        tileLayer = (TiledMapTileLayer) tiledmap.getLayers().get("ban");
        renderer = new OrthogonalTiledMapRenderer(tiledmap, proportion);

        _grid = new Grid(tileLayer.getWidth(), tileLayer.getHeight());
        // 设置障碍区
        for (int i = 0; i < _grid._numCols; i++) {
            for (int j = 0; j < _grid._numRows; j++) {
                // Any non-empty cell in the "ban" layer is an obstacle; the grid gets the
                // y-flipped row, while collisionId records the layer's own (i, j).
                if (tileLayer.getCell(i, j) != null) {
                    Point point = conversionCoordinates(i, j);
                    _grid.setWalkable((int) point.x, (int) point.y, false);
                    collisionId.add(getIdByCoordinates(i, j));
                }
            }
        }

    }

    /**碰撞检测
     * @param x
     * @param y
     * @return
     */
    public boolean collision(int x, int y) {
        // x and y are cell units in the "ban" layer's own row order; a cell with no stored id
        // counts as free.
        int id = getIdByCoordinates(x, y);
        return collisionId.contains(id);
    }

    /**获取两点间路径
     * @param startPosX
     * @param startPosY
     * @param endPosX
     * @param endPosY
     * @return
     */
    public AStar searchPath(int startPosX, int startPosY, int endPosX, int endPosY) {
        AStar aStar=null;
        // 确定两点是否有路
        boolean hasBarrier = _grid.hasBarrier(startPosX, startPosY, endPosX,
                endPosY);
        // A* runs only when _grid.hasBarrier returns true; otherwise null is returned, so callers
        // must handle a null AStar. Start and end nodes are written into the shared grid, so each
        // call replaces the previous ones.
        if (hasBarrier) {
            // 找到路径
            // 从A*算法的开始点到最终点的路径
            _grid.setStartNode(startPosX, startPosY);
            _grid.setEndNode(endPosX, endPosY);
            aStar = new AStar();
            aStar.findPath(_grid);
        }
        return aStar;
    }

    /**转换地图坐标系
     * @param x
     * @param y
     * @return
     */
    public Point conversionCoordinates(float x,float y){
    // Flips the row index: on a layer 10 cells high, y = 0 becomes 9 and y = 9 becomes 0; x is
    // unchanged.
    return new Point(x,tileLayer.getHeight()-1-y);
    }
    /**
     * 获取碰撞图层
     * @return
     */
    public TiledMapTileLayer getTileLayer(){
        return tileLayer;
    }
    /**
     * 获取地图
     * @return
     */
    public TiledMap getTiledMap(){
        return tiledmap;
    }
    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Drawing starts in this layer's camera space, and the Director's combined matrix is
        // restored at the end so later drawing returns to stage space.
        camera.update();
        batch.setProjectionMatrix(camera.combined);
        drawBackgroud(batch, parentAlpha);
        if (debug) {
            // The tile renderer draws through its own batch, so the shared batch is ended before
            // the map renders and begun again afterwards.
            batch.end();
            renderer.setView(camera);
            renderer.render();
            batch.begin();
        }
        super.draw(batch, parentAlpha);
        batch.setProjectionMatrix(Director.getIntance().getCombined());
    }
 

    public void drawBackgroud(Batch batch, float parentAlpha) {
        batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a
                * parentAlpha);
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }
    @Override
    protected void drawChildren(Batch batch, float parentAlpha) {
        // Exchange sort on the live children array, largest Y first, so actors lower on screen are
        // drawn later and appear in front. Orderable actors sort by getOrderY instead of their
        // position. The new order stays in the layer; for example, Y values 10, 30, 20 end up as
        // 30, 20, 10.
        SnapshotArray<Actor> children = getChildren();
        for (int i = 0; i < children.size; i++) {
            for (int j = i + 1; j < children.size; j++) {
                Actor actor0 = children.items[i];
                Actor actor1 = children.items[j];
                float y0, y1;
                if (actor0 instanceof Orderable) {
                    y0 = ((Orderable) actor0).getOrderY();
                } else {
                    y0 = actor0.getY();
                }
                if (actor1 instanceof Orderable) {
                    y1 = ((Orderable) actor1).getOrderY();
                } else {
                    y1 = actor1.getY();
                }
                if (y0 < y1) {
                    Actor temp = children.items[i];
                    children.items[i] = children.items[j];
                    children.items[j] = temp;
                }
            }
        }
        super.drawChildren(batch, parentAlpha);
    }
    // 消除拐点
    public List<Node> simplifyPath(List<Node> list) {
        // A list of fewer than three nodes is returned as the same object; a longer one is emptied
        // by the removals below, so the caller's list is used up.
        if(list.size()<3) return list;
     // 简化过的网格点集合
        List<Node> rs = new ArrayList<Node>();
        Node n1 = list.remove(0);
        Node n2 = list.remove(0);
        rs.add(n1);
        Vector2 vec = new Vector2(n2.x - n1.x, n2.y - n1.y);
        // Vector2.angle gives the direction in degrees, and a node is kept only where the
        // direction changes. For example, (0,0),(1,0),(2,0),(2,1) gives angles 0, 0, 90, so the
        // result is (0,0),(2,0),(2,1).
        float a = vec.angle();
        while (list.size() > 0) {
            n1 = n2;
            n2 = list.remove(0);
            Vector2 vec1 = new Vector2(n2.x - n1.x, n2.y - n1.y);
            float a1 = vec1.angle();
            System.out.println(a1);
            if (Math.abs(a1 - a) != 0) {
                rs.add(n1);
            }
            a = a1;
        }
        // The last node is added here; the first was added before the loop.
        rs.add(n2);
        return rs;
    }
    
}
