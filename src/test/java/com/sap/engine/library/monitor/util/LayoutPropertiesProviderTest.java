/*
 * Checks which layout property bundle the provider returns for each node type, and that each
 * bundle extends the simple or the performance bundle by labels of its own. assertSame shows that
 * every call hands out the same Properties objects, so the bundles compared here are the ones the
 * provider holds.
 */
package com.sap.engine.library.monitor.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Properties;

import org.junit.jupiter.api.Test;

class LayoutPropertiesProviderTest {

  /** Types 0 to 17 by index; 9 and 10 share the state bundle, 0, 16 and unknown types the simple one. */
  @Test
  void givesEachNodeTypeItsBundle() {
    LayoutPropertiesProvider p = new LayoutPropertiesProvider();
    Properties[] expected = {p.getPropertiesForSimpleNode(), p.getPropertiesForIntegerNode(),
        p.getPropertiesForLongNode(), p.getPropertiesForDoubleNode(), p.getPropertiesForFloatNode(),
        p.getPropertiesForBooleanNode(), p.getPropertiesForStringNode(), p.getPropertiesForTableNode(),
        p.getPropertiesForPoolNode(), p.getPropertiesForStateNode(), p.getPropertiesForStateNode(),
        p.getPropertiesForCacheNode(), p.getPropertiesForCounterNode(), p.getPropertiesForFrequencyNode(),
        p.getPropertiesForQualityRateNode(), p.getPropertiesForAvailabilityNode(),
        p.getPropertiesForSimpleNode(), p.getPropertiesForDurationNode()};
    for (int type = 0; type < expected.length; type++) {
      assertSame(expected[type], p.getDefaultProperties(type), "type " + type);
    }
    // Any type outside 0 to 17, such as 99, falls back to the simple bundle.
    assertSame(p.getPropertiesForSimpleNode(), p.getDefaultProperties(99));
  }

  /** Each bundle holds its parent's labels plus its own; the parents stay as they were. */
  @Test
  void bundlesHoldTheLabelsOfTheirParent() {
    LayoutPropertiesProvider p = new LayoutPropertiesProvider();
    // Types 0, 10 and 16 are left out: 0 and 16 are the simple bundle itself, and 10 is the state
    // bundle again.
    int[] fromSimple = {6, 7, 9};
    int[] fromPerformance = {1, 2, 3, 4, 5, 8, 11, 12, 13, 14, 15, 17};
    Properties simple = p.getPropertiesForSimpleNode();
    Properties performance = p.getPropertiesForPerformanceNode();
    assertHoldsParent(simple, performance);
    for (int i = 0; i < fromSimple.length; i++) {
      Properties bundle = p.getDefaultProperties(fromSimple[i]);
      assertHoldsParent(simple, bundle);
      // The bundles built on the simple one lack the history label.
      assertFalse(bundle.containsKey("labelForHistory"));
    }
    for (int i = 0; i < fromPerformance.length; i++) {
      assertHoldsParent(performance, p.getDefaultProperties(fromPerformance[i]));
    }
    // The simple bundle still holds its 4 labels and the performance bundle its 14, so no child
    // label leaked into a parent.
    assertEquals(4, simple.size());
    assertEquals(14, performance.size());
  }

  private static void assertHoldsParent(Properties parent, Properties bundle) {
    // Entries are compared whole, so every parent key must be present with the same value. The
    // strictly larger size means each bundle adds at least one label of its own.
    assertTrue(bundle.entrySet().containsAll(parent.entrySet()));
    assertTrue(bundle.size() > parent.size());
  }
}
