/*
 * Empty abstract JPanel subtype with no members of its own.
 */
package com.talnomex.chart.component;

import javax.swing.JPanel;

abstract class Chart extends JPanel {

}
