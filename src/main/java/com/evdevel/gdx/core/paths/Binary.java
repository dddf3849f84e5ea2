/*
 * Min-heap of Nodes ordered by f, held in a list with the root at index 0. push sifts a new node
 * up, shift takes the root and sifts the last node down from the top, and updateNode re-sifts a
 * node up after its f drops. The compare value changes only toString, not the ordering.
 */
package com.evdevel.gdx.core.paths;

import java.util.ArrayList;

public class Binary {
	private ArrayList<Node> _data;
	private String _compareValue;

	public Binary(String compareValue) {
		_data = new ArrayList<Node>();
		_compareValue = compareValue;
	}

	public void push(Node node) {
		_data.add(node);

		int len = _data.size();

		if (len <= 1)
			return;

		// Uses 1-based positions: the new node sits at position len, with its parent at position
		// len/2 (index len/2−1); for example, len 5 gives parent index 1.
		int nodeIndex = len;
		int parentNodeIndex = (int) (((float)nodeIndex / 2) - 1);

		if (parentNodeIndex < 0)
			return;

		while (compareTwoNodes(node, _data.get(parentNodeIndex))) {
			Node parentNode = _data.get(parentNodeIndex);
			_data.set(parentNodeIndex, node);
			_data.set(nodeIndex - 1, parentNode);

			nodeIndex = nodeIndex / 2;
			parentNodeIndex = (nodeIndex / 2) - 1;

			if (parentNodeIndex < 0)
				break;
		}
	}

	public Node shift() {
		// Throws on an empty heap, so callers check length() first.
		Node result = _data.remove(0);
		int len = _data.size();

		if (len <= 1)
			return result;

		// The last node moves to the root and then sinks.
		Node lastNode = _data.remove(_data.size() - 1);
		_data.add(0, lastNode);

		int index = 0;
		int childNodeIndex = 2 - 1;

		while (childNodeIndex < len) {

			// Takes the smaller child; when only the left child exists, the right one is not read.
			if (len != childNodeIndex + 1 && !compareTwoNodes(
					_data.get(childNodeIndex), _data.get(childNodeIndex + 1))) {
				childNodeIndex++;
			}

			if (!compareTwoNodes(_data.get(childNodeIndex), lastNode)) {
				return result;
			}

			Node childNode = _data.get(childNodeIndex);

			_data.set(childNodeIndex, lastNode);
			_data.set(index, childNode);

			index = childNodeIndex;
			// Left child of index i is 2i+1.
			childNodeIndex = 2 * (index + 1) - 1;
		}
		return result;
	}

	/**
	 * Only moves the node up, so it fits only a lowered f; a node not in the heap throws an Error.
	 */
	public void updateNode(Node node) {
		int nodeIndex = _data.indexOf(node) + 1;

		if (nodeIndex == 0) {
			throw new Error("操你妈！更新一个二叉堆中不存在的节点作甚！？");
		}

		int parentNodeIndex = (nodeIndex / 2) - 1;

		if (parentNodeIndex < 0)
			return;

		while (compareTwoNodes(node, _data.get(parentNodeIndex))) {
			Node parentNode = _data.get(parentNodeIndex);
			_data.set(parentNodeIndex, node);
			_data.set(nodeIndex - 1, parentNode);

			nodeIndex = nodeIndex / 2;
			parentNodeIndex = (nodeIndex / 2) - 1;

			if (parentNodeIndex < 0)
				break;
		}
	}

	public int indexOf(Node node) {
		return _data.indexOf(node);
	}

	public int length() {
		return _data.size();
	}

	private boolean compareTwoNodes(Node node1, Node node2) {
		return node1.f < node2.f;
	}

	public String toString() {
		String result = "";

		if (_compareValue != null) {
			int len = _data.size();

			for (int i = 0; i < len; i++) {
				result += _data.get(i).f;
				if (i < len - 1) {
					result += ",";
				}
			}

			return result;
		} else {
			return _data.toString();
		}
	}
}
