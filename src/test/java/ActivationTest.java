/*
 * Drives the activation form of a fresh install through a refused code, an empty code, the Get
 * Code round trip and Exit. It checks both the screen shown and the requests that StandInServer
 * logged as "path body".
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

import QMobileEngine.Activation;

public class ActivationTest extends MIDletTest {

    Form activationForm;

    /**
     * The item indices follow activationForm's append order: 0 is the prompt, 1 is the cf2 code
     * field and 2 is the message StringItem.
     */
    String typeCodeAndSubmit(String code) throws Exception {
        activationForm = (Form) current();
        ((TextField) activationForm.get(1)).setString(code);
        press("Submit Code");
        return ((StringItem) activationForm.get(2)).getText();
    }

    @Test
    public void freshInstallShowsTheActivationForm() throws Exception {
        assertEquals("Activation", current().getTitle());
    }

    @Test
    public void theStandInRefusesACode() throws Exception {
        String message = typeCodeAndSubmit("1234-5678");
        assertTrue(message, message.startsWith("Activation refused"));
        // The body is the app name, a newline, then the code, as post writes it.
        assertTrue(StandInServer.requests.contains("/activation/submitCode.php Q-8Ball\n1234-5678"));
        assertEquals(activationForm, current());
        // A second Activation opens the same store, and needActivating stays false because no
        // "activated" record was added.
        Activation activation = new Activation("Q-8Ball");
        activation.initRecordStore();
        assertFalse(activation.needActivating());
    }

    @Test
    public void anEmptyCodeIsAnsweredOnTheFormAndNotSent() throws Exception {
        int sent = StandInServer.requests.size();
        assertEquals("Please enter your activation code.", typeCodeAndSubmit(""));
        // submitCode returns before posting an empty code, so the request count does not change.
        assertEquals(sent, StandInServer.requests.size());
    }

    @Test
    public void getCodeShowsTheCodeFormThenSendsTheRequest() throws Exception {
        activationForm = (Form) current();
        press("Get Code");
        Form codeForm = (Form) current();
        assertEquals("Get Code", codeForm.getTitle());
        ((TextField) codeForm.get(0)).setString("+15550100");
        press("Get Code");
        assertTrue(StandInServer.requests.contains("/activation/getCode.php Q-8Ball\n+15550100"));
        assertEquals(activationForm, current());
        // The refusal text from StandInServer lands in the activation form's message item.
        assertTrue(((StringItem) activationForm.get(2)).getText().startsWith("Refused"));
    }

    @Test
    public void exitFromTheActivationFormEndsTheMIDlet() throws Exception {
        press("Exit");
        assertTrue(midletEnded());
    }
}
