package com.valnerix.ui.apps;

/**
 * A request as the consultant opens it
 * Заявка, открытая консультантом
 */
public class AppActivity_Cons extends AppActivity {
}
