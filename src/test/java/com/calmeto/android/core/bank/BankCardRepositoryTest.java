package com.calmeto.android.core.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calmeto.android.common.util.SmsSender;

import org.junit.Test;

public class BankCardRepositoryTest {
    private static String[] form(String bankId) {
        for (String[][] table : new String[][][] {BankCardRepository.getBankTable(),
                BankCardRepository.getExtraBankTable()}) {
            for (String[] row : table) {
                if (row[1].equals(bankId)) {
                    return row;
                }
            }
        }
        throw new AssertionError("no form for " + bankId);
    }

    @Test
    public void everyBankHasAFormAndEveryCardItsFaceValues() {
        String[][] credit = BankCardRepository.getCreditCards();
        assertTrue(credit.length > 0);
        assertEquals("111111", form(credit[0][1])[2]);
        for (String[] bank : BankCardRepository.getSavingsCards()) {
            String[] row = form(bank[1]);
            assertEquals(bank[0], row[0]);
            assertEquals(row[3].length(), BankCardRepository.getIdTypes(row[3].length()).length);
        }
        for (String[] card : BankCardRepository.getGameCards()) {
            for (String value : card[2].split("#")) {
                assertTrue(Integer.parseInt(value) > 0);
            }
        }
        assertEquals("MOBILE", BankCardRepository.getPhoneCardList()[0][1]);
        String number = BankCardRepository.getSmsNumber(SmsSender.getCarrierType("460011234567890"));
        assertEquals(BankCardRepository.getSmsNumber(1), number);
        assertEquals(null, BankCardRepository.getSmsNumber(SmsSender.getCarrierType("310260000000000")));
    }
}
