/*
 * Stand-in for the achartengine XYSeries class, which is not served by any registry; called
 * members only: a named series of x/y points.
 */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYSeries {

	private final String title;
	private final int scaleNumber;
	private final List<double[]> points = new ArrayList<double[]>();

	public XYSeries(String title) {
		this(title, 0);
	}

	public XYSeries(String title, int scaleNumber) {
		this.title = title;
		this.scaleNumber = scaleNumber;
	}

	public synchronized void add(double x, double y) {
		points.add(new double[] { x, y });
	}
}
