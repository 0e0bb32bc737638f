#!/bin/sh
set -e
# Fetch the AARs below (no transitive deps), put their classes on the class path (target/classes),
# compile app + AAR resources with aapt into target/res.apk and generate the AARs' R classes.
T=$PWD/target A=$PWD/target/aar
mkdir -p $A $T/classes $T/gen $T/test-classes/com/android/tools
{ echo '<project><modelVersion>4.0.0</modelVersion><groupId>a</groupId><artifactId>a</artifactId><version>1</version><dependencies>'
while read g v as; do for a in $as; do echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>aar</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"; done; done <<L
androidx.activity 1.9.3 activity activity-compose activity-ktx
androidx.annotation 1.4.1 annotation-experimental
androidx.appcompat 1.6.1 appcompat-resources
androidx.arch.core 2.2.0 core-runtime
androidx.autofill 1.0.0 autofill
androidx.compose.animation 1.7.6 animation-android animation-core-android
androidx.compose.foundation 1.7.6 foundation-android foundation-layout-android
androidx.compose.material3 1.3.1 material3-android
androidx.compose.material 1.7.6 material-icons-core-android material-ripple-android
androidx.compose.runtime 1.7.6 runtime-android runtime-saveable-android
androidx.compose.ui 1.7.6 ui-android ui-geometry-android ui-graphics-android ui-text-android ui-unit-android ui-util-android ui-test-android ui-test-junit4-android
androidx.core 1.13.1 core core-ktx
androidx.customview 1.0.0 customview-poolingcontainer
androidx.emoji2 1.3.0 emoji2
androidx.exifinterface 1.3.7 exifinterface
androidx.graphics 1.0.1 graphics-path
androidx.interpolator 1.0.0 interpolator
androidx.lifecycle 2.8.7 lifecycle-livedata-core lifecycle-process lifecycle-runtime-android lifecycle-runtime-compose-android lifecycle-runtime-ktx-android lifecycle-viewmodel-android lifecycle-viewmodel-compose-android lifecycle-viewmodel-ktx lifecycle-viewmodel-savedstate
androidx.navigation 2.8.5 navigation-common navigation-common-ktx navigation-compose navigation-runtime navigation-runtime-ktx
androidx.profileinstaller 1.3.1 profileinstaller
androidx.savedstate 1.2.1 savedstate savedstate-ktx
androidx.startup 1.1.1 startup-runtime
androidx.tracing 1.1.0 tracing
androidx.vectordrawable 1.1.0 vectordrawable vectordrawable-animated
androidx.versionedparcelable 1.1.1 versionedparcelable
com.google.accompanist 0.32.0 accompanist-drawablepainter
io.coil-kt 2.7.0 coil coil-base coil-compose coil-compose-base
androidx.test 1.7.0 core runner
androidx.test 1.8.0 monitor
androidx.test 1.0.1 annotation
androidx.test.ext 1.3.0 junit
androidx.test.espresso 3.7.0 espresso-core espresso-idling-resource
androidx.test.services 1.6.0 storage
L
echo '</dependencies></project>'; } > $A/pom.xml
mvn -q -f $A/pom.xml -Dmaven.repo.local=$1 dependency:copy-dependencies
S= P=
for f in $A/target/dependency/*.aar; do
  d=${f%.aar}; unzip -qo $f -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $T/classes
  [ -d $d/res ] && S="$S -S $d/res"
  [ -s $d/R.txt ] && P=$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
sed -i -e '/android:lStar/d' -e 's/<id name=/<item type="id" name=/' $A/target/dependency/*/res/values*/*.xml
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res $S -J $T/gen --custom-package androidx.core --extra-packages ${P#:} -F $T/res.apk
javac -nowarn -d $T/classes $(find $T/gen -name R.java)
printf 'android_merged_manifest=src/main/AndroidManifest.xml\nandroid_resource_apk=target/res.apk\nandroid_custom_package=com.evnovio.app\n' > $T/test-classes/com/android/tools/test_config.properties
