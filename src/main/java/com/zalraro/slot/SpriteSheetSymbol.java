/*
 * An empty public class with no fields or methods.
 */
package com.zalraro.slot;

public class SpriteSheetSymbol
{
}
