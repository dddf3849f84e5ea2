/*
 * A grid of Nodes indexed [x][y], x over columns and y over rows, holding walkable flags and the
 * start and end nodes AStar reads. hasBarrier checks line of sight by sampling the segment between
 * two cell centres and testing every cell each sample touches, found through getNodesUnderPoint.
 */
package com.evdevel.gdx.core.paths;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 寻路区域
 */
public class Grid {
	public Node _startNode;
	public Node _endNode;
	public int _numCols;
	public int _numRows;
	public Node[][] _nodes;
	
	public Grid(int numCols,int numRows){
		_numCols = numCols;
		_numRows = numRows;
		
		// Every cell is filled, so getNode never returns null inside bounds; coordinates out of
		// range throw ArrayIndexOutOfBoundsException.
		_nodes = new Node[numCols][numRows];
		
		for(int i = 0; i < _numCols; i++){
			for(int j = 0; j < _numRows; j++){
				_nodes[i][j] = new Node(i, j);
			}
		}
	}
	
	public Node getNode(int x, int y){
		return _nodes[x][y];
	}
	
	public void setEndNode(int x, int y){
		_endNode = _nodes[x][y];
	}
	
	public void setStartNode(int x, int y){
		_startNode = _nodes[x][y];
	}
	
	public void setWalkable(int x, int y, boolean value){
		_nodes[x][y].walkable = value;
	}
	
	/**
	 * 获取某个二维坐标所在的Node
	 * @param xPos 该点的x坐标
	 * @param exception 碰撞检测时要忽略的节点们（起点一般必须是visible的，所以一般来说就是起点）
	 */
	public Node[] getNodesUnderPoint(float xPos, float yPos, Node... exception){
		// A point on grid lines touches the cells on each side. Integer x and y give the four
		// cells around that corner; for example, (2,3) gives (1,2), (2,2), (1,3) and (2,3). One
		// integer coordinate gives two cells, and none gives one. A coordinate of 0 reaches index
		// −1 and throws.
		boolean xIsInt = xPos % 1f == 0f;
		boolean yIsInt = yPos % 1f == 0f;
		
		Node[] result = null;
		if(xIsInt && yIsInt){
			result = new Node[]{getNode((int)(xPos - 1f), (int)(yPos - 1f)),
								getNode((int)xPos, (int)(yPos - 1f)),
								getNode((int)(xPos - 1f), (int)yPos),
								getNode((int)xPos, (int)yPos)};
		} else if(xIsInt && !yIsInt){
			result = new Node[]{getNode((int)(xPos - 1f), (int)yPos),
								getNode((int)xPos, (int)yPos)};
		} else if(!xIsInt && yIsInt){
			result = new Node[]{getNode((int)xPos, (int)(yPos - 1f)),
								getNode((int)xPos, (int)yPos)};
		} else {
			result = new Node[]{getNode((int)xPos, (int)yPos)};
		}
		
		// Cells equal to any exception are removed from the result.
		if(exception != null && exception.length > 0){
			List<Node> lists = new ArrayList<Node>();
			for(int i = 0; i < result.length; i++){
				Node node = result[i];
				
				boolean ignored = false;
				for(Node ex : exception){
					if(node.equals(ex)){
						ignored = true;
						break;
					}
				}
				if(!ignored){
					lists.add(node);
				}
			}
			
			result = new Node[lists.size()];
			for(int i = 0; i < result.length; i++){
				result[i] = lists.get(i);
			}
		}
		
		return result;
	}
	
	/**
	 * @param startX 起点在map中的x坐标
	 * @param startY 起点在map中的y坐标
	 */
	public boolean hasBarrier(int startX, int startY, int endX, int endY){
		// A cell never blocks itself.
		if(startX == endX && startY == endY){
			return false;
		}
		
		Point point1 = new Point(startX + 0.5f, startY + 0.5f);
		Point point2 = new Point(endX + 0.5f, endY + 0.5f);
		Function lineFuction = null;
		float loopStart = 0f;
		float loopEnd = 0f;
		// Loops over the longer axis, so the two points always differ on it and getLineFunc never
		// reaches its Error branches.
		boolean loopDirection = Math.abs(endX - startX) > Math.abs(endY - startY);
		
		if(loopDirection){
			lineFuction = MathUtil.getLineFunc(point1, point2, 0);
			 
			loopStart = Math.min((float)startX, (float)endX);
			loopEnd = Math.max((float)startX, (float)endX);
			
			// Samples the lower cell's centre, then each grid line up to loopEnd. For example,
			// (0,0)→(4,1) samples x = 0.5, 1, 2, 3, 4, with y rising by 0.25 per unit from 0.5.
			for(float i = loopStart; i <= loopEnd; i++){
				if(i == loopStart){
					i += 0.5f;
				}
				float yPos = lineFuction.getValue(i);
				
				Node[] passedNodeList = getNodesUnderPoint(i, yPos);
				for(Node passedNode : passedNodeList){
					if(!passedNode.walkable){
						return true;
					}
				}
				
				if(i == loopStart + 0.5f){
					i -= 0.5f;
				}
			}
		}else{
			lineFuction = MathUtil.getLineFunc(point1, point2, 1);
			 
			loopStart = Math.min((float)startY, (float)endY);
			loopEnd = Math.max((float)startY, (float)endY);
			
			for(float i = loopStart; i <= loopEnd; i++){
				if(i == loopStart){
					i += 0.5f;
				}
				float xPos = lineFuction.getValue(i);
				
				Node[] passedNodeList = getNodesUnderPoint(xPos, i);
				for(Node passedNode : passedNodeList){
					if(!passedNode.walkable){
						return true;
					}
				}
				
				if(i == loopStart + 0.5f){
					i -= 0.5f;
				}
			}
		}
		return false;
	}
	
	public Node get_startNode() {
		return _startNode;
	}

	public Node get_endNode() {
		return _endNode;
	}

	public int get_numCols() {
		return _numCols;
	}

	public int get_numRows() {
		return _numRows;
	}

	
}
