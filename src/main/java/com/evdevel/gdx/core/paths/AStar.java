/*
 * Runs A* on a Grid with eight-way moves, straight cost 1, diagonal cost √2 and the octile
 * distance as heuristic. findPath resets the open heap (ordered by f) and the closed list, and
 * scores the start node. search then expands the lowest-f node until the end node comes off the
 * heap, and buildPath stores the route for path(). g, h, f and parent are written onto the grid's
 * own Nodes, so they remain there after a search.
 */
package com.evdevel.gdx.core.paths;

import java.util.ArrayList;

public class AStar{
	private Grid _grid;
	private Binary _open;
	private ArrayList<Node> _closed;
	private Node _startNode;
	private Node _endNode;
	private ArrayList<Node> _path;
	private float _straightCost = 1;
	private float _diagCost = (float) Math.sqrt(2);
	
	public AStar(){
	}
	
	/**
	 * The grid's start and end nodes must be set before calling.
	 */
	public boolean findPath(Grid grid){
		_grid = grid;
		_open = new Binary("f");
		_closed = new ArrayList<Node>();
		
		_startNode = _grid._startNode;
		_endNode = _grid._endNode;
		
		_startNode.g = 0;
		_startNode.h = diagonal(_startNode);
		_startNode.f = _startNode.g + _startNode.h;
		
		return search();
	}
	
	public boolean search(){
		long startTime = System.currentTimeMillis();
		Node node = this._startNode;
		
		int x;
		int y;
		int endX;
		int endY;
		
		int shiftTime = 0;
		int tryCount = 0;
		
		while(node!= this._endNode){
			tryCount++;
			// Neighbours are the 3×3 block around node, clipped to the grid; for example, node
			// (0,5) on a 10-column grid scans x 0..1.
			x = node.x - 1 < 0 ? 0 : node.x - 1;
			endX = _grid._numCols - 1 < node.x + 1 ? _grid._numCols - 1 : node.x + 1;
			y = node.y - 1 < 0 ? 0: node.y - 1;
			endY = _grid._numRows - 1 < node.y + 1 ? _grid._numRows - 1 : node.y + 1;
			Node test;
			boolean hasExisted;
			float cost;
			float g;
			float h;
			float f;
			
			for(int i = x; i <= endX; i++){
				for(int j = y; j <= endY; j++){
					test = _grid.getNode(i ,j);
					
					if(test == node) continue;
					
					// Blocked cells are not skipped. Moving into them, or across a blocked corner,
					// costs Integer.MAX_VALUE times the step cost, so such a node is expanded only
					// when nothing cheaper is left, and buildPath trims those steps later.
					if(test.walkable && isDiagonalWalkable(node, test)){
						test.costMultiplier = 1;
					}else{
						test.costMultiplier = Integer.MAX_VALUE;
					}
					
					cost = this._straightCost;
					if(!(node.x == test.x || node.y == test.y)){
						cost = this._diagCost;
					}
					
					g = node.g + cost * test.costMultiplier;
					h = diagonal(test);
					f = g + h;
					
					hasExisted = (_open.indexOf(test) != -1);
					
					// A node already seen gets a new parent when the new f is lower; only open
					// nodes are re-sifted in the heap.
					if(hasExisted || (_closed.indexOf(test) != -1)){
						if(test.f > f){
							test.f = f;
							test.g = g;
							test.h = h;
							test.parent = node;
							
							if(hasExisted){
								_open.updateNode(test);
							}
						}
					}else{
						test.f = f;
						test.g = g;
						test.h = h;
						test.parent = node;
						_open.push(test);
					}
				}
			}
			this._closed.add(node);
			
			if(this._open.length() == 0){
				System.out.println("no path found");
				return false;
			}
			
			long shiftStartTime = System.currentTimeMillis();
			node = _open.shift();
			shiftTime += System.currentTimeMillis() - shiftStartTime;
		}
		
		System.out.println("time cost: " + (System.currentTimeMillis() - startTime) + "ms");
		System.out.println("sort cost: " + shiftTime);
		System.out.println("try time: " + tryCount);
		buildPath();
		return true;
	}
	
	private void buildPath(){
		this._path = new ArrayList<Node>();
		Node node = this._endNode;
		this._path.add(node);
		// The path leaves out the start node. For example, start (0,0), end (2,2) gives
		// [(1,1),(2,2)]; a start on the end gives [end].
		while(node != this._startNode && node.parent != this._startNode){
			node = node.parent;
			this._path.add(0, node);
		}
		
		// Trims the path at the first unwalkable node, removing it and everything after. At the
		// first pair with a blocked corner, it keeps the earlier node and drops the rest. A
		// one-node path is emptied when the start-to-end corner is blocked.
		int len = this._path.size();
		for(int i = 0; i < len; i++){
			if(_path.get(i).walkable){
				if(len == 1 && !isDiagonalWalkable(_startNode, _endNode)){
					_path.remove(0);
				}else if(i < len - 1 && !isDiagonalWalkable(_path.get(i), _path.get(i + 1))){
					for(int j = 0; j < len - 1 - i; j++){
						_path.remove(i + 1);
					}
					return;
				}
				continue;
			}
			
			for(int j = 0; j < len - i; j++){
				_path.remove(i);
			}
			break;
		}
	}
	
	public ArrayList<Node> path(){
		return this._path;
	}

	/**
	 * For a diagonal step, checks the two corner cells; for example, (1,1)→(2,2) checks (1,2) and
	 * (2,1). For a straight step, the two cells are the nodes themselves.
	 */
	private boolean isDiagonalWalkable(Node node1, Node node2){
		Node nearByNode1 = _grid.getNode(node1.x, node2.y);
		Node nearByNode2 = _grid.getNode(node2.x, node1.y);
		
		return nearByNode1.walkable && nearByNode2.walkable;
	}
	
	/**
	 * Octile distance to the end node; for example, dx=3 and dy=1 give √2·1 + 1·(4−2) ≈ 3.41.
	 */
	private float diagonal(Node node){
		float dx = node.x - _endNode.x < 0 ? _endNode.x - node.x : node.x - _endNode.x;
		float dy = node.y - _endNode.y < 0 ? _endNode.y - node.y : node.y - _endNode.y;
		float diag = dx < dy ? dx : dy;
		float straight = dx + dy;
		return _diagCost * diag + _straightCost * (straight - 2 * diag);
	}
}
