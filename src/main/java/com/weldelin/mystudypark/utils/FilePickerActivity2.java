package com.weldelin.mystudypark.utils;

import com.nononsenseapps.filepicker.FilePickerActivity;

public class FilePickerActivity2 extends FilePickerActivity {
}
