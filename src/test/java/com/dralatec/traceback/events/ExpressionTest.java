/*
 * Evaluates small expression trees with literal leaves, checking which numeric type arithmetic
 * returns, comparison of numbers with each other and with numeric text, equality by identity for
 * other values, and object literals built from named entries.
 */
package com.dralatec.traceback.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;

public class ExpressionTest {

    private static Expression lit(final Object value) {
        // The literal ignores callback and context, so the tests can pass null for both.
        return new Expression(null) {
            @Override
            public EvalResult doEvaluate(CommandCallback callback, EvalContext context) {
                return new EvalResult(value);
            }
        };
    }

    private static Object eval(Expression e) {
        return e.evaluate(null, null).getValue();
    }

    @Test
    public void evaluatesArithmeticComparisonParenthesesAndObjectLiteral() throws Exception {
        // {"half": (7 - 2) / 2, "two": (7 - 2) / 2 == 2}
        Expression half = new ParenthesizedExpression(new DivisionExpression(
                new ParenthesizedExpression(new SubtractionExpression(lit(7), lit(2), null), null), lit(2), null), null);
        Map<String, Expression> entries = new LinkedHashMap<>();
        entries.put("half", half);
        entries.put("two", new EqualsExpression(half, lit(2), null));

        // The same half tree is evaluated once for each entry that uses it.
        JSONObject json = (JSONObject) eval(new ObjectExpression(entries, null));

        // (7 - 2) / 2 is 5 / 2, which integer division makes 2, so the "two" entry is true.
        assertEquals(2, json.get("half"));
        assertEquals(true, json.get("two"));
    }

    @Test
    public void arithmeticKeepsIntegerLongOrDoubleByItsOperands() {
        // Two Integers give an Integer, a Long with no Double gives a Long, and any Double gives a
        // Double, so 7 / 2.0 is 3.5 while 7L / 2 is 3L.
        assertEquals(3, eval(new DivisionExpression(lit(7), lit(2), null)));
        assertEquals(3L, eval(new DivisionExpression(lit(7L), lit(2), null)));
        assertEquals(3.5, eval(new DivisionExpression(lit(7), lit(2.0), null)));
        assertEquals(-1L, eval(new SubtractionExpression(lit(1), lit(2L), null)));
        assertEquals(0.5, eval(new SubtractionExpression(lit(1.5), lit(1), null)));
    }

    @Test
    public void numbersAndNumericTextCompareByValue() {
        // Text is read as a number, so "2.0" equals 2, and "10" < 9 is false because 10 is
        // compared with 9 rather than as text.
        assertEquals(true, eval(new EqualsExpression(lit("2.0"), lit(2), null)));
        assertEquals(true, eval(new EqualsExpression(lit(2L), lit(2.00), null)));
        assertEquals(true, eval(new LessThanExpression(lit(1), lit("2.5"), null)));
        assertEquals(false, eval(new LessThanExpression(lit("10"), lit(9), null)));
        assertEquals(false, eval(new LessThanExpression(lit(3), lit(3), null)));
    }

    @Test
    public void otherValuesAreEqualOnlyWhenTheSameObject() {
        Object value = new Object();
        assertTrue((Boolean) eval(new EqualsExpression(lit(value), lit(value), null)));
        assertTrue((Boolean) eval(new EqualsExpression(lit(null), lit(null), null)));
        // A String made with new is a different object from the literal "a", so it is unequal
        // despite the same characters.
        assertFalse((Boolean) eval(new EqualsExpression(lit(new String("a")), lit("a"), null)));
    }
}
