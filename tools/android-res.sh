#!/usr/bin/env bash
# Prepares Android pieces for a plain Maven build, using Debian's aapt (aapt1):
#  1. unpacks the project's AAR dependencies and puts their classes on the class path
#     (main-scope AARs into target/classes, test-only AARs into target/test-classes);
#  2. links src/main/res + AndroidManifest.xml with every AAR's res/ into
#     target/aapt/resources.ap_ and generates R.java for the app package and for every
#     AAR package that has resources, except packages that already have a hand-written
#     R.java under src/main/java (their ids are pinned in the table instead);
#  3. writes com/android/tools/test_config.properties for Robolectric.
# Called by exec-maven-plugin in generate-sources, after dependency:build-classpath has written
# target/aapt/aars-main.txt and target/aapt/aars-all.txt (.aar paths separated by ":").
set -euo pipefail
cd "${1:-.}"
BASE=$(pwd)
T=$BASE/target
W=$T/aapt                       # work dir
GEN=$T/generated-sources/aapt   # R.java output (added as a source root by build-helper)
MANIFEST=$BASE/src/main/AndroidManifest.xml
RES=$BASE/src/main/res
JAVA=$BASE/src/main/java
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res unzip" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }

mkdir -p "$W/aar" "$T/classes" "$T/test-classes"

# ---- 1. unpack AARs -------------------------------------------------------------------------
unpack() { # $1 = aar file, $2 = where its classes go
  local aar=$1 classes=$2 name d
  name=$(basename "$aar" .aar); d=$W/aar/$name
  if [ ! -f "$d/.done" ] || [ "$aar" -nt "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"
    unzip -q -o "$aar" -d "$d"
    if [ -d "$d/res" ]; then
      # aapt1 links against the API-29 framework in framework-res.apk: drop v30+ resource dirs
      find "$d/res" -mindepth 1 -maxdepth 1 -type d \( -name '*-v3[0-9]*' -o -name '*-v[4-9][0-9]*' \) -exec rm -rf {} +
      # AAPT2-only syntax that aapt1 rejects
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i \
        -e 's/<id name=/<item type="id" name=/g' \
        -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' \
        -e 's|<dimen name="\([^"]*\)">\([-0-9.]*%p\{0,1\}\)</dimen>|<item name="\1" type="dimen" format="fraction">\2</item>|g' {} +
      # aapt1 cannot forward-reference an id that is declared later in the same file
      find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's/"@id\//"@+id\//g' {} +
    fi
    touch "$d/.done"
  fi
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -q -o "$j" -d "$classes"; fi
  done
  rm -f "$classes/module-info.class" "$classes/META-INF/MANIFEST.MF"
}
mapfile -t MAIN_AARS < <(tr ":" "\n" < "$W/aars-main.txt" | grep -v "^$" || true)
mapfile -t ALL_AARS < <(tr ":" "\n" < "$W/aars-all.txt" | grep -v "^$" || true)
for a in "${MAIN_AARS[@]}"; do unpack "$a" "$T/classes"; done
for a in "${ALL_AARS[@]}"; do
  printf '%s\n' "${MAIN_AARS[@]}" | grep -qxF "$a" || unpack "$a" "$T/test-classes"
done

# ---- 2. aapt ---------------------------------------------------------------------------------
# android:lStar (API 31) is used by androidx.core's ColorStateListItem styleable but is missing
# from the API-29 framework-res.apk: add it at its real id via a tiny extra "android" package.
STUB=$W/android-stub
mkdir -p "$STUB/res/values"
echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$STUB/AndroidManifest.xml"
cat > "$STUB/res/values/attrs.xml" <<'XML'
<resources>
  <attr name="lStar" format="float"/>
  <public type="attr" name="lStar" id="0x01010647"/>
</resources>
XML
"$AAPT" package -f -x -M "$STUB/AndroidManifest.xml" -S "$STUB/res" -F "$W/android-stub.apk"
# aapt warns about the stub on every lookup ("entry count inconsistent", "beyond type entryCount"): hide that
aapt_() { "$AAPT" "$@" 2> >(grep -v 'ResTable_typeSpec entry count inconsistent\|is beyond type entryCount' >&2); }

RES_ARGS=()
[ -d "$RES" ] && RES_ARGS+=(-S "$RES")
EXTRA_PKGS=()
for a in "${MAIN_AARS[@]}"; do
  d=$W/aar/$(basename "$a" .aar)
  [ -d "$d/res" ] && RES_ARGS+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -f "$JAVA/${pkg//.//}/R.java" ] || EXTRA_PKGS+=("$pkg")
  fi
done
INCLUDES=(-I "$FRAMEWORK" -I "$W/android-stub.apk")
ASSETS=(); [ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")

# Pins for hand-written R classes (e.g. androidx/cardview/R.java with ids like 0x7f0400c8).
# aapt1 aborts ("First type is not attr!") unless type 0x01 is attr or empty, so when attr is
# pinned elsewhere every other type gets pinned too (its first entry), leaving type 0x01 empty.
PINS=$W/pins/values
rm -rf "$W/pins" "$W/pass1"; mkdir -p "$PINS" "$W/pass1"
HANDWRITTEN=()
for a in "${MAIN_AARS[@]}"; do
  d=$W/aar/$(basename "$a" .aar)
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -f "$JAVA/${pkg//.//}/R.java" ] && HANDWRITTEN+=("$JAVA/${pkg//.//}/R.java")
done
PIN_ARGS=()
if [ ${#HANDWRITTEN[@]} -gt 0 ]; then
  # pass 1: learn which resource types exist and one entry name of each
  aapt_ package -f -m --auto-add-overlay -M "$MANIFEST" "${RES_ARGS[@]}" "${INCLUDES[@]}" \
      -J "$W/pass1" --output-text-symbols "$W/pass1" >/dev/null
  awk '
    FNR==NR { if ($1=="int" && $2!="styleable" && !($2 in first)) { first[$2]=$3; order[++n]=$2 }; next }
    /static final class [a-z]+ *\{/ { t=$0; sub(/.*class /,"",t); sub(/ *\{.*/,"",t); next }
    /static final int [A-Za-z0-9_]+ *= *0x7f/ && t!="styleable" {
      name=$0; sub(/.*static final int /,"",name); id=name; sub(/ *=.*/,"",name)
      sub(/.*= */,"",id); sub(/;.*/,"",id)
      if (t=="style") gsub(/_/,".",name)
      pins[++p]=sprintf("  <public type=\"%s\" name=\"%s\" id=\"%s\"/>", t, name, id)
      used[t]=substr(id,5,2)
    }
    END {
      print "<resources>"
      for (i=1;i<=p;i++) print pins[i]
      for (t in used) taken[tolower(used[t])]=1
      next_id=2
      for (i=1;i<=n;i++) { t=order[i]; if (t in used) continue
        while (sprintf("%02x",next_id) in taken) next_id++
        printf "  <public type=\"%s\" name=\"%s\" id=\"0x7f%02x0000\"/>\n", t, first[t], next_id; next_id++ }
      print "</resources>"
    }' "$W/pass1/R.txt" "${HANDWRITTEN[@]}" > "$PINS/public.xml"
  PIN_ARGS=(-S "$W/pins")
fi

PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
rm -rf "$GEN"; mkdir -p "$GEN"
# pass 2: the real link; -S dirs: earlier ones win, later ones are overlays
aapt_ package -f -m --auto-add-overlay \
    -M "$MANIFEST" "${PIN_ARGS[@]}" "${RES_ARGS[@]}" "${ASSETS[@]}" "${INCLUDES[@]}" \
    -J "$GEN" -F "$W/resources.ap_"

# Library R classes: rather than aapt's --extra-packages (a 2 MB copy of R.java per package, ~10 s
# more javac), each library's R.<type> extends the app's R.<type>, so the library's compiled
# getstatic androidx/appcompat/R$attr.foo resolves to the inherited field of <app>.R$attr.
APP_R=$GEN/${PKG//.//}/R.java
sed -i 's/public static final class \([a-z]*\) {/public static class \1 {/' "$APP_R"
TYPES=$(sed -n 's/^ *public static class \([a-z]*\) {.*/\1/p' "$APP_R")
# the code reads view ids both as R.id.x and as R.ViewIds.x: one id under two names
sed -i '$ s/^}$/    public static final class ViewIds extends id {}\n}/' "$APP_R"
for pkg in $(printf '%s\n' "${EXTRA_PKGS[@]}" | sort -u); do
  mkdir -p "$GEN/${pkg//.//}"
  { echo "package $pkg;"; echo "/** Generated by tools/android-res.sh: ids live in $PKG.R */"
    echo "public final class R {"; echo "  private R() {}"
    for t in $TYPES; do echo "  public static final class $t extends $PKG.R.$t {}"; done
    echo "}"; } > "$GEN/${pkg//.//}/R.java"
done

# ---- 3. Robolectric --------------------------------------------------------------------------
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$W/resources.ap_
android_custom_package=$PKG
PROPS
echo "android-res: ${#MAIN_AARS[@]} AARs unpacked; R for $PKG + $(printf '%s\n' "${EXTRA_PKGS[@]}" | sort -u | wc -l) library packages; ids pinned for ${#HANDWRITTEN[@]} hand-written R"
