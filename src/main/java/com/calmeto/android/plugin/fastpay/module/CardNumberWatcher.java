/*
 * Limits the length of, and formats, a bank card number while the user types on a card info page.
 * afterTextChanged picks a length limit from whichever input has focus and records that input in
 * the owner's firstInput. beforeTextChanged must have run first, since it stores the old text and
 * length that the limit check and the add-or-delete test read. For the card number, each time the
 * text grows a space is put after every four characters.
 */
package com.calmeto.android.plugin.fastpay.module;

import android.text.Editable;
import android.text.TextWatcher;

final class CardNumberWatcher implements TextWatcher {

   private boolean isDeleting;
   private int previousLength;
   private CharSequence previousText ; //记录改变之前的值
   private int selectionStart; //文本光标起始位置
   private int selectionEnd; //文本光标结束位置

   final BankCardInfoPage owner;

   CardNumberWatcher(BankCardInfoPage o)
   {
       owner = o;
       this.isDeleting = true;
       previousLength = 0;
   }

   @Override
   public final void afterTextChanged(Editable s)
   {
       //按获得焦点的输入框确定最大长度
       int maxLength = 0;
       // Limits are in characters and include the spaces this watcher inserts into the card
       // number; with no focused input the limit stays 0 and firstInput keeps its last value.
       if(owner.cardNoInput.isFocused())
       {
           owner.firstInput = owner.cardNoInput;
           maxLength = 23;
       }else if(owner.expiryInput != null && owner.expiryInput.isFocused())
       {
           owner.firstInput = owner.expiryInput;
           maxLength = 4;
       }else if(owner.phoneInput != null && owner.phoneInput.isFocused())
       {
           owner.firstInput = owner.phoneInput;
           maxLength = 11;
       }else if(owner.cvv2Input != null && owner.cvv2Input.isFocused())
       {
           owner.firstInput = owner.cvv2Input;
           maxLength = 3;
       }
       if (owner.firstInput != null)
       {
           selectionStart = owner.firstInput.getSelectionStart();
           selectionEnd = owner.firstInput.getSelectionEnd();
           if (previousText.length() > maxLength)
           {
               //删除多余输入的字（不会显示出来）
               s.delete(selectionStart - 1, selectionEnd);
               int tempSelection = selectionStart;
               owner.firstInput.setText(s);
               owner.firstInput.setSelection(tempSelection);
               return;
           }
       }

       //银行卡号输入
       if(owner.firstInput == owner.cardNoInput)
       {
           String s2 = s.toString();
           int length = s2.length();
           // Equal or shorter text counts as deleting, so spaces are only inserted when the text
           // grew and a deletion never re-adds a space the user just removed.
           if (previousLength >= length) {
               isDeleting = true;
           } else {
               isDeleting = false;
           }
           if (!isDeleting) {
               if (length > 4) {
                   owner.cardNoInput.removeTextChangedListener(owner.textWatcher); //先去掉监听器，否则会出现栈溢出
                   StringBuilder sb = new StringBuilder(s.toString());
                   // Spaces belong at indices 4, 9, 14 and 19; e.g. "12345" becomes "1234 5" at i
                   // = 4, and an existing space moves the loop ahead five places to the next slot.
                   for (int i = 4; i < sb.length(); i++) {
                       if ((i + 1) % 5 == 0) {
                           if (sb.charAt(i) == ' ') {
                               i = i + 4;
                               continue;
                           }
                           sb.insert(i, ' ');
                       }
                   }
                   owner.cardNoInput.setText(sb.toString());
                   owner.cardNoInput.addTextChangedListener(owner.textWatcher); //恢复监听器
                   if (sb.length() <= 23) {
                       owner.cardNoInput.setSelection(sb.length()); //设置光标在最后
                   }
               }
           }
       }
   }

   @Override
   public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
       previousText = s;
       previousLength = s.toString().length();
   }

   @Override
   public final void onTextChanged(CharSequence s, int start, int before, int count)
   {

   }
}
