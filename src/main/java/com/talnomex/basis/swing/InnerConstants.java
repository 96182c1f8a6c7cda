package com.talnomex.basis.swing;

import java.awt.Color;

/**
 * <code>InnerConstants</code>은 Swing UI에서 사용하는 상수를 정의한다.
 */
public interface InnerConstants
{
  // SILVER 칼라 정의..
  static Color SILVER_COLOR1 = new Color(177, 179, 200);
  /**
   * Interface fields are implicitly public, static and final. Every user shares these same
   * immutable Color instances.
   */
  static Color SILVER_COLOR2 = new Color(250, 252, 252);
  static Color SILVER_COLOR3 = new Color(235, 235, 240);
  static Color SILVER_BORDER  = new Color(60,60,60);

  // BLUE 칼라 정의..
  static Color BLUE_COLOR1 = new Color(142, 204, 253);
  static Color BLUE_COLOR2 = new Color(240, 247, 255);
  static Color BLUE_COLOR3 = new Color(234, 243, 255);
  static Color BLUE_BORDER  = new Color(60,60,60);

  // YELLOWISH 칼라 정의..
  static Color  YELLOWISH_COLOR1 = new Color(170, 184, 131);
	/**
	 * GradientButton takes its default colours from this YELLOWISH set.
	 */
	static	Color  YELLOWISH_COLOR2 = new Color(236, 233, 216);
	static	Color  YELLOWISH_COLOR3 = new Color(212, 215, 187);
	static	Color  YELLOWISH_BORDER  = new Color(60,60,60);

  /**
   * <code>_sRevision</code>는 클래스에 대한 Revision 값을 저장하는 변수이다.
   */
  static final String _sRevision  = "0.10";
}
