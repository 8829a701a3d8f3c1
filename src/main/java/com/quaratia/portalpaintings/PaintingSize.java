package com.quaratia.portalpaintings;

import java.util.List;

/**
 * Painting sizes in blocks (width x height), largest first.
 */
public record PaintingSize(int width, int height) {
	/**
	 * The order is kept as listed and runs from the largest area down, so anything that walks this
	 * list sees the largest sizes first.
	 */
	public static final List<PaintingSize> ALL = List.of(
			new PaintingSize(4, 4),
			new PaintingSize(3, 4), new PaintingSize(4, 3), new PaintingSize(3, 3),
			new PaintingSize(4, 2), new PaintingSize(2, 2),
			new PaintingSize(2, 1), new PaintingSize(1, 2), new PaintingSize(1, 1));
}
