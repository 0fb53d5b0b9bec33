package com.talnolix.android.moneynote;

import static com.talnolix.android.moneynote.MoneyEntryTest.amount;
import static com.talnolix.android.moneynote.MoneyEntryTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The amount calculator (CalculateDialog, EvalEx) and its hand-back to the entry screen. */
public class CalculatorTest extends AppTest {

    private CalculateDialog openCalculator(IedtInputActivity input) {
        press(input.xml_button_calculator);
        return (CalculateDialog) ShadowDialog.getLatestDialog();
    }

    private static String shown(CalculateDialog calc) {
        return calc.xml_input_string.getText().toString();
    }

    @Test
    public void calculatorStartsFromTheAmountAndHandsBackTheResult() {
        IedtInputActivity input = MoneyEntryTest.openNewEntry(this, startMain());
        press(input.xml_button1, input.xml_button5, input.xml_button00);

        CalculateDialog calc = openCalculator(input);
        assertEquals("1,500", shown(calc));
        press(calc.xml_button_addition, calc.xml_button2, calc.xml_button5, calc.xml_button_multiplication, calc.xml_button2);
        assertEquals("1,500+25×2", shown(calc));
        assertEquals("1,550", calc.xml_intermediate_result.getText().toString());

        press(calc.xml_btn_input);
        assertFalse(calc.isShowing());
        assertEquals("1,550", amount(input));
        press(input.xml_btn_save);
        assertEquals("1550.0", queryString("SELECT CAST(OCU_AM AS TEXT) FROM TB_INC_EXP_DTL"));
    }

    @Test
    public void calculatorRules() {
        IedtInputActivity input = MoneyEntryTest.openNewEntry(this, startMain());
        press(input.xml_button9);
        CalculateDialog calc = openCalculator(input);

        // The first digit replaces the loaded amount; results round half up to two places.
        press(calc.xml_button2, calc.xml_button_division, calc.xml_button3, calc.xml_button_equal);
        assertEquals("0.67", shown(calc));

        // Parentheses open after an operator and close themselves on "=".
        press(calc.xml_button_clear, calc.xml_button2, calc.xml_button_multiplication, calc.xml_button_parentheses,
                calc.xml_button8, calc.xml_button_subtraction, calc.xml_button3, calc.xml_button_equal);
        assertEquals("10", shown(calc));

        // A double zero after one decimal digit adds only the one zero that two places allow.
        press(calc.xml_button_clear, calc.xml_button1, calc.xml_button000, calc.xml_button5, calc.xml_button00);
        assertEquals("1.50", shown(calc));

        // Dividing by zero and more than 12 integer digits are refused and the amount stays.
        press(calc.xml_button_clear, calc.xml_button5, calc.xml_button_division, calc.xml_button0, calc.xml_btn_input);
        assertEquals(input.getString(R.string.calculator_invalid_expression), ShadowToast.getTextOfLatestToast());
        press(calc.xml_button_clear);
        for (int i = 0; i < 4; i++) press(calc.xml_button9, calc.xml_button9, calc.xml_button9);
        press(calc.xml_button_multiplication, calc.xml_button1, calc.xml_button0, calc.xml_btn_input);
        assertEquals(input.getString(R.string.calculator_exceeds_maximum_number), ShadowToast.getTextOfLatestToast());
        assertTrue(calc.isShowing());
        assertEquals("9", amount(input));

        // A negative result comes back as a minus amount.
        press(calc.xml_button_clear, calc.xml_button5, calc.xml_button_subtraction, calc.xml_button8, calc.xml_btn_input);
        assertEquals("-3", amount(input));
        press(input.xml_btn_save);
        assertEquals("-3.0", queryString("SELECT CAST(OCU_AM AS TEXT) FROM TB_INC_EXP_DTL"));
    }
}
