package com.solrebex.drawview.enums;

/**
 * This class contains the supported drawing modes
 */
public enum DrawingMode {
    DRAW,   // Draw mode
    ERASER  // Erase mode
}
