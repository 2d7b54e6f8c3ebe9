#!/usr/bin/env bash
# Called by the pom (generate-sources): android-libs.sh <mvn> <local-repo>
# 1. resolves the android-libs profile, taking each artifact's type from its POM <packaging>
#    (library POMs often omit <type>aar</type>) and the highest version of each groupId:artifactId;
# 2. unpacks classes.jar + libs/*.jar of every AAR (and the plain jars) into target/classes
#    (test-scope AARs, e.g. androidx.test:monitor, into target/test-classes);
# 3. compiles app + library resources with aapt v1 into R.java files and a resource apk,
#    and tells Robolectric about it in com/android/tools/test_config.properties.
set -euo pipefail
MVN=$1 REPO=$2
cd "$(dirname "$0")"
B=$PWD/target/android
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$B" target/classes target/test-classes/com/android/tools

tree() {  # dependency graph (POMs only) incl. losers of version conflicts -> "g a version scope"
  "$MVN" -q -B "$@" org.apache.maven.plugins:maven-dependency-plugin:3.8.1:tree -Dverbose -DoutputFile="$B/tree.txt" >&2
  sed '1d; s/^[-|+\\ (]*//; s/ .*//' "$B/tree.txt" | awk -F: '{ print $1, $2, (NF == 6 ? $5 : $4), $NF }'
}
pick() {  # highest version of each g:a (as Gradle does); scope test if only ever test; type from <packaging>
  sort -k1,1 -k2,2 -k3,3V | awk '{ k = $1 " " $2; if (k != last && last != "") print out; if (k != last) t = "test"
      if ($4 != "test") t = $4; out = k " " $3 " " t; last = k } END { print out }' |
  while read -r g a v s; do
    pom=$REPO/${g//.//}/$a/$v/$a-$v.pom
    [ -f "$pom" ] || [ "$s" = test ] || [ "$s" = provided ] || { echo "no POM for $g:$a:$v: pin a version in profile android-libs" >&2; exit 1; }
    case $(sed -n 's:.*<packaging>\(.*\)</packaging>.*:\1:p' "$pom" 2>/dev/null | head -1) in aar) t=aar;; pom) continue;; *) t=jar;; esac
    # jars in test/provided scope are on Maven's own class paths already
    if [ $t = aar ] || [ "$s" = compile ] || [ "$s" = runtime ]; then echo "$g $a $v $t $s"; fi
  done
}
flat() {  # a pom with every library as a direct dependency, versions pinned; $1 = exclusions
  echo '<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>x</artifactId><version>0</version>'
  for sec in dependencyManagement dependencies; do
    [ $sec = dependencies ] || echo "<$sec>"; echo '<dependencies>'
    while read -r g a v t s; do
      for ty in $t $([ $sec = dependencyManagement ] && echo jar); do
        echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>$ty</type><scope>$s</scope>$1</dependency>"
      done
    done < "$B/libs.tmp"
    echo '</dependencies>'; [ $sec = dependencies ] || echo "</$sec>"
  done
  echo '</project>'
}
if [ ! -f "$B/libs.txt" ] || [ pom.xml -nt "$B/libs.txt" ]; then
  tree -Pandroid-libs | pick > "$B/libs.new"
  until cmp -s "$B/libs.new" "$B/libs.tmp"; do  # follow the dependencies of the upgraded versions
    mv "$B/libs.new" "$B/libs.tmp"; flat "" > "$B/flat-pom.xml"; tree -f "$B/flat-pom.xml" | pick > "$B/libs.new"
  done
  flat '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>' > "$B/flat-pom.xml"
  "$MVN" -q -B -f "$B/flat-pom.xml" org.apache.maven.plugins:maven-dependency-plugin:3.8.1:resolve
  mv "$B/libs.tmp" "$B/libs.txt"
fi

# up to date? (a clean build has no resources.ap_)
[ -f "$B/resources.ap_" ] && [ -z "$(find src/main/res src/main/AndroidManifest.xml "$B/libs.txt" -newer "$B/resources.ap_")" ] && exit 0
rm -rf "$B/aar" target/generated-sources/r; mkdir -p "$B/aar" target/generated-sources/r
x() { if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi; }
RES=() PKGS=()
while read -r g a v t s; do
  f=$REPO/${g//.//}/$a/$v/$a-$v.$t
  out=$PWD/target/classes; [ "$s" = test ] && out=$PWD/target/test-classes
  if [ $t = jar ]; then x "$f" "$out"; continue; fi
  d=$B/aar/$g.$a; mkdir -p "$d"; x "$f" "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && x "$j" "$out"; done
  PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  [ -d "$d/res" ] || continue
  # drop res folders for API > 29 (framework-res.apk is API 29)
  for q in "$d"/res/*-v*; do n=${q##*-v}; [ "$n" -gt 29 ] 2>/dev/null && rm -rf "$q"; done
  RES+=(-S "$d/res")
done < "$B/libs.txt"
rm -f target/classes/module-info.class

APP=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
  -A src/main/assets -I "$FW" -J target/generated-sources/r -F "$B/resources.ap_"
# one R for all; each library package gets R.<type> subclasses of it (static fields resolve via the superclass)
R=target/generated-sources/r/${APP//.//}/R.java
sed -i 's/public static final class /public static class /' "$R"
TYPES=$(sed -n 's/^ *public static class \([a-z]*\) .*/\1/p' "$R")
for p in $(printf '%s\n' "${PKGS[@]}" | sort -u); do
  mkdir -p "target/generated-sources/r/${p//.//}"
  { echo "package $p; public final class R {"
    for t in $TYPES; do echo "  public static class $t extends $APP.R.$t {}"; done; echo "}"; } > "target/generated-sources/r/${p//.//}/R.java"
done

cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$B/resources.ap_
android_custom_package=$APP
PROPS
