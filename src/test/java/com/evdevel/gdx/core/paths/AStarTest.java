package com.evdevel.gdx.core.paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.badlogic.gdx.utils.GdxNativesLoader;
import com.evdevel.gdx.core.layers.Backgroud;

public class AStarTest {

	/** A wall at x=2 with one gap at the top: the path goes through the gap without cutting corners. */
	@Test
	public void findsShortestPathAroundBlockedCells() {
		Grid grid = new Grid(5, 5);
		for (int y = 0; y < 4; y++)
			grid.setWalkable(2, y, false);
		grid.setStartNode(0, 0);
		grid.setEndNode(4, 0);
		AStar astar = new AStar();
		assertTrue(astar.findPath(grid));
		List<Node> path = astar.path();
		checkSteps(grid, path);
		assertSame(grid.getNode(4, 0), path.get(path.size() - 1));
		assertTrue(path.contains(grid.getNode(2, 4)));
		// two diagonal and eight straight steps
		assertEquals(10, path.size());
	}

	/** With no way through, the path stops before the first blocked cell. */
	@Test
	public void cutsPathAtAClosedWall() {
		Grid grid = new Grid(5, 3);
		for (int y = 0; y < 3; y++)
			grid.setWalkable(2, y, false);
		grid.setStartNode(0, 1);
		grid.setEndNode(4, 1);
		AStar astar = new AStar();
		astar.findPath(grid);
		List<Node> path = astar.path();
		checkSteps(grid, path);
		assertTrue(path.get(path.size() - 1).x < 2);
	}

	/** A search that starts on its goal gives the path to that cell. */
	@Test
	public void findsTheCellItStartsOn() {
		Grid grid = new Grid(3, 3);
		grid.setStartNode(1, 1);
		grid.setEndNode(1, 1);
		AStar astar = new AStar();
		assertTrue(astar.findPath(grid));
		assertEquals(Arrays.asList(grid.getNode(1, 1)), astar.path());
	}

	/** Simplifying keeps each corner, the one just before the end too. */
	@Test
	public void simplifiedPathKeepsTheLastCorner() {
		GdxNativesLoader.load();// the map's camera
		Node a = new Node(1, 0), b = new Node(2, 0), c = new Node(3, 0), d = new Node(3, 1);
		List<Node> path = new Backgroud(960, 540).simplifyPath(new ArrayList<Node>(Arrays.asList(a, b, c, d)));
		assertEquals(Arrays.asList(a, c, d), path);
	}

	private void checkSteps(Grid grid, List<Node> path) {
		Node prev = grid._startNode;
		for (Node n : path) {
			assertTrue(n.walkable);
			assertTrue(Math.abs(n.x - prev.x) <= 1 && Math.abs(n.y - prev.y) <= 1);
			assertTrue(grid.getNode(prev.x, n.y).walkable && grid.getNode(n.x, prev.y).walkable);
			prev = n;
		}
	}
}
