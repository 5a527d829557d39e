/*
 * A ThemeProvider that also exposes its Theme through getTheme.
 */
package unnamed;

public abstract interface ThemeHolder extends ThemeProvider {
  public abstract Theme getTheme();
}
