// Run by the pom (exec-maven-plugin, generate-sources) as a Java single-file program:
//   java tools/PrepareAndroid.java <basedir> [<build dir, default basedir/target>]
// 1. every AAR that maven-dependency-plugin copied to target/aar/{main,test}-files/ is opened:
//    classes.jar (and libs/*.jar) are extracted into target/classes (main) or target/test-classes
//    (test-only AARs), so Maven puts them on every class path; res/ + AndroidManifest.xml go to
//    target/aar/{main,test}/<artifact>/ for aapt.
// 2. tools/aapt.sh generates R classes and the resource apk, and Robolectric's test_config.properties.
// 3. src/main/java less the files that excluded-sources.txt lists is mirrored into target/app-src,
//    which is what kotlinc and javac compile.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;

public class PrepareAndroid {
    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args.length > 0 ? args[0] : ".").toAbsolutePath().normalize();
        if (!Files.exists(Paths.get(FW))) {  // clean machine: let setup.sh apt-get aapt + framework-res
            Process s = new ProcessBuilder("bash", base.resolve("tools/setup.sh").toString()).inheritIO().start();
            if (s.waitFor() != 0) throw new IllegalStateException("setup.sh failed");
        }
        Path t = args.length > 1 ? Paths.get(args[1]).toAbsolutePath().normalize() : base.resolve("target");
        int n = 0;
        n += unpack(t.resolve("aar/main-files"), t.resolve("aar/main"), t.resolve("classes"));
        n += unpack(t.resolve("aar/test-files"), t.resolve("aar/test"), t.resolve("test-classes"));
        if (n > 0) System.out.println("PrepareAndroid: unpacked " + n + " new/changed AARs");
        Process p = new ProcessBuilder("bash", base.resolve("tools/aapt.sh").toString(), base.toString(), t.toString())
                .inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("tools/aapt.sh failed");
        mirrorSources(base, t);
    }

    /** Copies src/main/java to target/app-src, leaving out each path that excluded-sources.txt names. */
    static void mirrorSources(Path base, Path t) throws IOException {
        Set<String> out = new HashSet<>();
        for (String line : Files.readAllLines(base.resolve("excluded-sources.txt"))) {
            String path = line.replaceFirst("#.*", "").trim();
            if (!path.isEmpty()) out.add(path);
        }
        Path src = base.resolve("src/main/java"), dest = t.resolve("app-src");
        Set<Path> kept = new HashSet<>();
        List<Path> files = new ArrayList<>();
        try (var w = Files.walk(src)) { w.filter(Files::isRegularFile).forEach(files::add); }
        for (Path f : files) {
            String rel = src.relativize(f).toString();
            if (out.contains("src/main/java/" + rel)) continue;
            Path d = dest.resolve(rel);
            kept.add(d);
            byte[] data = Files.readAllBytes(f);
            if (Files.exists(d) && Arrays.equals(data, Files.readAllBytes(d))) continue;
            Files.createDirectories(d.getParent());
            Files.write(d, data);
        }
        if (Files.isDirectory(dest)) try (var w = Files.walk(dest)) {
            for (Path f : (Iterable<Path>) w.filter(Files::isRegularFile)::iterator) if (!kept.contains(f)) Files.delete(f);
        }
    }

    static int unpack(Path files, Path aarDir, Path classesDir) throws IOException {
        if (!Files.isDirectory(files)) return 0;
        int n = 0;
        List<Path> aars = new ArrayList<>();
        try (DirectoryStream<Path> ds = Files.newDirectoryStream(files, "*.aar")) { ds.forEach(aars::add); }
        for (Path aar : aars) {
            String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
            Path dir = aarDir.resolve(name);
            Path marker = dir.resolve(".unpacked");
            if (Files.exists(marker) && Files.getLastModifiedTime(marker).compareTo(Files.getLastModifiedTime(aar)) >= 0
                    && Files.isDirectory(classesDir)) continue;
            n++;
            try (ZipFile z = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(z.entries())) {
                    String en = e.getName();
                    if (e.isDirectory()) continue;
                    if (en.equals("classes.jar") || (en.startsWith("libs/") && en.endsWith(".jar"))) {
                        try (InputStream in = z.getInputStream(e)) { extractJar(in, classesDir); }
                    } else if (en.startsWith("res/") || en.equals("AndroidManifest.xml") || en.equals("R.txt")) {
                        Path out = dir.resolve(en).normalize();
                        if (!out.startsWith(dir)) continue;
                        Files.createDirectories(out.getParent());
                        try (InputStream in = z.getInputStream(e)) {
                            if (en.startsWith("res/values") && en.endsWith(".xml")) {
                                Files.writeString(out, forAapt1(new String(in.readAllBytes(), "UTF-8")));
                            } else {
                                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                            }
                        }
                    }
                }
            }
            Files.createDirectories(dir);
            Files.write(marker, new byte[0]);
        }
        return n;
    }

    static final String FW = "/usr/share/android-framework-res/framework-res.apk";
    static Set<String> fwAttrs;

    /** android:attr names that Debian's framework-res.apk (API 29) defines. */
    static Set<String> fwAttrs() throws IOException {
        if (fwAttrs != null) return fwAttrs;
        fwAttrs = new HashSet<>();
        Process p = new ProcessBuilder("aapt", "dump", "resources", FW).redirectErrorStream(true).start();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("spec resource 0x01\\w+ android:attr/(\\w+)")
                .matcher(new String(p.getInputStream().readAllBytes(), "UTF-8"));
        while (m.find()) fwAttrs.add(m.group(1));
        if (fwAttrs.isEmpty()) throw new IllegalStateException("can't read attrs of " + FW + ": run tools/setup.sh");
        return fwAttrs;
    }

    /** Library res/values XML that Debian's aapt (v1, API 29 framework) rejects, made acceptable. */
    static String forAapt1(String xml) throws IOException {
        // aapt2-only short form: <id name="x"/>  ->  <item type="id" name="x"/>
        xml = xml.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        // android: attrs newer than API 29 (only android:lStar in this closure):
        //  - in a <declare-styleable>: <attr name="android:X"/> -> own attr android_X, so the library's
        //    R.styleable.Foo_android_X field still exists (value ignored at run time)
        //  - in a <style>: <item name="android:X"> dropped
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("<attr\\s+name=\"android:(\\w+)\"\\s*/>").matcher(xml);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String r = fwAttrs().contains(m.group(1)) ? m.group(0)
                    : "<attr name=\"android_" + m.group(1) + "\" format=\"reference|string|integer|boolean|color|float|dimension|fraction\"/>";
            m.appendReplacement(sb, java.util.regex.Matcher.quoteReplacement(r));
        }
        m.appendTail(sb);
        xml = sb.toString();
        m = java.util.regex.Pattern.compile("<item\\s+name=\"android:(\\w+)\"[^>]*>[^<]*</item>").matcher(xml);
        sb = new StringBuilder();
        while (m.find()) m.appendReplacement(sb, java.util.regex.Matcher.quoteReplacement(fwAttrs().contains(m.group(1)) ? m.group(0) : ""));
        m.appendTail(sb);
        return sb.toString();
    }

    static void extractJar(InputStream jar, Path dest) throws IOException {
        ZipInputStream zin = new ZipInputStream(jar);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            String en = e.getName();
            if (e.isDirectory() || en.equals("META-INF/MANIFEST.MF")) continue;
            Path out = dest.resolve(en).normalize();
            if (!out.startsWith(dest)) continue;
            Files.createDirectories(out.getParent());
            Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
