package com.zalraro.slot;

/** Spin results as the reels show them, for testing the pay rules. */
public class Spins {
	/** The symbol ids of each row, the top row first, as Slot.getSpinResult reads them off the reels. */
	public static SpinResult of(SymbolFactory factory, int[] top, int[] middle, int[] bottom) {
		// Row 0 is the bottom row, as the reels' rows count up from the bottom.
		int[][] rows = {bottom, middle, top};
		SpinResult result = new SpinResult();
		for (int column = 0; column < 5; column++) {
			for (int row = 0; row < 3; row++) {
				Symbol symbol = factory.build(rows[row][column]);
				// Both the tested and the shown symbol are set, so the pay rules and their
				// animations see the same reels.
				result.setTestableSymbol(symbol, column, row);
				result.setVisibleSymbol(symbol, column, row);
			}
		}
		return result;
	}
}
