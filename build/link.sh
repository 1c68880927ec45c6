#!/usr/bin/env bash
# Puts the classes of every AAR that Maven copied into target/aars on the class path and links
# their resources with the app's into R (Debian's aapt), as Maven itself handles no AAR.
set -euo pipefail
t=target
mkdir -p $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
for a in $t/aars/*.aar; do
  d=${a%.aar}/; n=$(basename "$d")
  rm -rf "$d"; unzip -qo "$a" -d "$d"
  out=$t/classes; case $n in androidx.test.*) out=$t/test-classes;; esac
  for j in "$d"classes.jar "$d"libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -x 'META-INF/*' -d "$out"; done
done
# lifecycle-runtime, lifecycle-viewmodel(-savedstate) and savedstate hold <id name=…/>, which aapt
# can't read: their ids are declared in res/values/ids.xml. The support library's res clashes with
# androidx's, so only filepicker's own is linked; the support packages get their R from the androidx
# resources of the same names.
res=() pkgs=()
for d in $t/aars/*/; do
  n=$(basename "$d")
  case $n in androidx.test.*|android.arch.*|androidx.lifecycle.lifecycle-runtime|\
    androidx.lifecycle.lifecycle-viewmodel*|androidx.savedstate.savedstate) continue;; esac
  case $n in com.android.support.*) ;; *) [ -d "$d"res ] && res+=(-S "$d"res);; esac
  if [ -s "$d"R.txt ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"AndroidManifest.xml | head -1)"); fi
done
pkgs+=(androidx.lifecycle.viewmodel androidx.savedstate)
# appcompat-v7 28's code names resources that androidx appcompat renamed or dropped: alias them.
# FilePickerTheme builds androidx appcompat's layouts with support views (utils.FilePickerActivity2).
mkdir -p $t/support-res/values
{ echo '<resources><item type="color" name="abc_input_method_navigation_guard">@android:color/black</item>'
  for h in left middle right; do for v in dark light; do
    echo "<item type=\"drawable\" name=\"abc_text_select_handle_${h}_mtrl_$v\">@drawable/abc_text_select_handle_${h}_mtrl</item>"
  done; done
  echo '<style name="FilePickerTheme" parent="NNF_BaseTheme.Light"><item name="viewInflaterClass">'\
'com.weldelin.mystudypark.utils.FilePickerActivity2$SupportViews</item></style></resources>'
} > $t/support-res/values/values.xml
res+=(-S $t/support-res)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/generated-sources/r -F $t/mystudypark.ap_ --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$t/mystudypark.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.weldelin.mystudypark
P
