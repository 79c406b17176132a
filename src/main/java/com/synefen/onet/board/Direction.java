/*
 * The none value plus the four sides a move or link can point to.
 */
package com.synefen.onet.board;

public enum Direction {
	None,
	Left,
	Top,
	Right,
	Bottom
	
}
