package base

import androidx.appcompat.app.AppCompatActivity

/** The app's activities' base. */
abstract class BaseActivity : AppCompatActivity()
