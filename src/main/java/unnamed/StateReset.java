/*
 * Resets inherited state: phaseHash to 2, pixelHash to an empty array, blockHash to 0.
 */
package unnamed;

public final class StateReset extends ResettableBase {

  public StateReset() { }

  @Override
  public void reset() throws Exception {
    phaseHash = 2;
    pixelHash = new byte[0];
    blockHash = 0;
  }
}
