/*
 * A named Stack of GameActivity instances that adds nothing to java.util.Stack.
 */
package nl.galtaro.gembly.data;

import java.util.Stack;

import nl.galtaro.gembly.GameActivity;

public class GameActivityStack extends Stack<GameActivity> {
}
