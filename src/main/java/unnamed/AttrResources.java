/*
 * Lists attribute resource ids as int constants, declared with values ascending in name order from
 * alpha to ttcIndex.
 */
package unnamed;

public final class AttrResources {
  public static final int alpha = 2130903088;

  /**
   * Assigned in the static block rather than inline, so unlike the other fields it is not a
   * compile-time constant: callers read it at run time instead of copying the value in, and it
   * cannot label a switch case.
   */
  public static final int drawerLayoutStyle;

  public static final int elevation = 2130903508;

  public static final int font = 2130903633;

  public static final int fontProviderAuthority = 2130903635;

  public static final int fontProviderCerts = 2130903636;

  public static final int fontProviderFetchStrategy = 2130903637;

  public static final int fontProviderFetchTimeout = 2130903638;

  public static final int fontProviderPackage = 2130903639;

  public static final int fontProviderQuery = 2130903640;

  public static final int fontStyle = 2130903642;

  public static final int fontVariationSettings = 2130903643;

  public static final int fontWeight = 2130903644;

  public static final int ttcIndex = 2130904573;

  static {
    drawerLayoutStyle = 2130903496;
  }
}
