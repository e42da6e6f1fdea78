package com.tf.calc.view.undo;

import com.tf.cvcalc.doc.CellArea;

/**
 * Holds two cell areas and a byte array for one undo step. The owner is fixed at construction,
 * while the other fields can be replaced through setters or directly within the package.
 */
class UndoState {

	CellArea first;
	CellArea second;
	byte bytes[];
	
	private final UndoStateOwner owner;

	public UndoState(UndoStateOwner owner, CellArea range1, CellArea range2, byte[] data) {
		this.owner = owner;
		this.first = range1;
		this.second = range2;
		this.bytes = data;
	}

	/**
	 * @return Returns the bytes.
	 */
	public byte[] getBytes() {
		return bytes;
	}

	/**
	 * @param bytes The bytes to set.
	 */
	public void setBytes(byte[] bytes) {
		this.bytes = bytes;
	}

	/**
	 * @return Returns the first.
	 */
	public CellArea getFirst() {
		return first;
	}

	/**
	 * @param first The first to set.
	 */
	public void setFirst(CellArea first) {
		this.first = first;
	}

	/**
	 * @return Returns the second.
	 */
	public CellArea getSecond() {
		return second;
	}

	/**
	 * @param second The second to set.
	 */
	public void setSecond(CellArea second) {
		this.second = second;
	}

}
