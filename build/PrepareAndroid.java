/*
 * Prepares Android dependencies for a plain JDK build and test run. main walks every AAR listed in
 * all.txt. Each AAR is unpacked once, its res XML is rewritten, and its classes are jetified when
 * needed. Its jars go into classes or test-classes, depending on whether runtime.txt also lists
 * it. main also collects res dirs, asset dirs and package names. runAapt then uses those to make
 * R.java and resources.ap_ in a single aapt call. Last, the apk's absolute path is written where
 * tests read it. jetify, mapNames and mapDotted share the lazily filled jetifierTypes map, so
 * jetify must fill it before either mapper runs.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step run by exec-maven-plugin in generate-sources (Java single-file launch, JDK only).
 * Unpacks the resolved AARs, puts their classes on the class paths (test-only AARs into test-classes),
 * rewrites the aapt2-only spellings in their res, jetifies support-library AARs, runs Debian's aapt once
 * for R.java of every package plus the resource apk, and writes Robolectric's test_config.properties.
 * Arguments: project base dir, build dir.
 */
public class PrepareAndroid {
    /**
     * Passed to aapt with -I so resources can refer to framework resources; runAapt exits early if
     * this file is absent.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * Always in the package set, ahead of any AAR package, so R classes are generated for them
     * even without AAR resources.
     */
    static final String[] APP_PACKAGES = {"com.raldevan.base.app", "com.nortara.patent.query", "com.cyvarix.similarquery"};
    /**
     * Support-library type to androidx type, both in slash form; null until the first jetify call
     * fills it, then reused for every later AAR.
     */
    static Map<String, String> jetifierTypes;

    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]), build = Paths.get(args[1]), aarDir = build.resolve("aar");
        // runtime.txt lists the AARs needed at run time; an AAR in all.txt but not here counts as
        // test-only. The match is on the exact path string, so both files must spell paths the
        // same way.
        List<String> runtime = readPaths(aarDir.resolve("runtime.txt"));
        List<String> all = readPaths(aarDir.resolve("all.txt"));
        Path classes = build.resolve("classes"), testClasses = build.resolve("test-classes");
        List<Path> resDirs = new ArrayList<>();
        // LinkedHashSet keeps the app packages first and drops duplicates when several AARs
        // declare the same package.
        Set<String> packages = new LinkedHashSet<>(Arrays.asList(APP_PACKAGES));
        List<Path> assetDirs = new ArrayList<>();
        for (String aar : all) {
            Path file = Paths.get(aar);
            String name = file.getFileName().toString().replaceAll("\\.aar$", "");
            Path out = aarDir.resolve(name);
            // This marker is written only after unzip, fixRes and jetify all finish, so an
            // interrupted run redoes the whole AAR next time rather than reuse a half-processed
            // copy.
            Path stamp = out.resolve(".unpacked");
            if (!Files.exists(stamp)) {
                unzip(file, out);
                fixRes(out.resolve("res"));
                // Jetifying runs after fixRes, so both rewrites work on the same unpacked res
                // files.
                if (needsJetifier(out)) jetify(out, aarDir);
                Files.writeString(stamp, "");
            }
            // Test-only AARs go into test-classes, which keeps their classes off the main compile
            // class path.
            Path dest = runtime.contains(aar) ? classes : testClasses;
            // Per-destination marker: jars are unpacked into a class dir once, and are unpacked
            // again if that dir is wiped (for example by a clean).
            Path copied = dest.resolve(".aar-" + name);
            if (!Files.exists(copied)) {
                List<Path> jars = new ArrayList<>();
                if (Files.exists(out.resolve("classes.jar"))) jars.add(out.resolve("classes.jar"));
                if (Files.isDirectory(out.resolve("libs")))
                    try (Stream<Path> s = Files.list(out.resolve("libs"))) { s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add); }
                // Later jars overwrite same-named entries from earlier ones, because unzip
                // replaces existing files.
                for (Path jar : jars) unzip(jar, dest);
                Files.writeString(copied, "");
            }
            Path res = out.resolve("res");
            String pkg = manifestPackage(out.resolve("AndroidManifest.xml"));
            boolean hasRes = Files.isDirectory(res) && hasFiles(res);
            if (hasRes) resDirs.add(res);
            // A package is listed for R generation only if the AAR has resource files or a
            // non-empty R.txt. Example: an AAR with a manifest package but empty res and no R.txt
            // adds nothing.
            if (pkg != null && (hasRes || nonEmpty(out.resolve("R.txt")))) packages.add(pkg);
            if (Files.isDirectory(out.resolve("assets"))) assetDirs.add(out.resolve("assets"));
        }
        runAapt(base, build, resDirs, packages, assetDirs);
        Path config = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        // The file sits at com/android/tools/test_config.properties under test-classes, so it is
        // on the test class path. It holds one key pointing at the absolute path of the resource
        // apk that runAapt just wrote.
        Files.writeString(config, "android_resource_apk=" + build.resolve("resources.ap_").toAbsolutePath() + "\n");
    }

    /**
     * Reads a class-path-style list split on File.pathSeparator (':' on Unix). A missing or blank
     * file yields an empty, immutable list, and trim drops the trailing newline.
     */
    static List<String> readPaths(Path p) throws IOException {
        if (!Files.exists(p)) return List.of();
        String s = Files.readString(p).trim();
        if (s.isEmpty()) return List.of();
        return Arrays.asList(s.split(File.pathSeparator));
    }

    /**
     * True if any regular file exists anywhere below dir; empty subdirectories alone give false.
     */
    static boolean hasFiles(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) { return s.anyMatch(Files::isRegularFile); }
    }

    static boolean nonEmpty(Path p) throws IOException {
        return Files.exists(p) && Files.size(p) > 0;
    }

    /**
     * Takes the first package="..." attribute found by regex, without parsing the XML; returns
     * null for a missing file or no match.
     */
    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    /**
     * Extracts every entry of zip under dest, creating parent dirs as needed.
     */
    static void unzip(Path zip, Path dest) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path target = dest.resolve(e.getName()).normalize();
                // An entry whose normalized path leaves dest, such as "../x", is skipped rather
                // than written outside it.
                if (!target.startsWith(dest)) continue;
                if (e.isDirectory()) { Files.createDirectories(target); continue; }
                // When the destination dir name contains "classes" (classes or test-classes),
                // META-INF entries of the many jars are not copied in.
                if (e.getName().startsWith("META-INF/") && dest.getFileName().toString().contains("classes")) continue;
                Files.createDirectories(target.getParent());
                Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** aapt v1 cannot read three aapt2-era spellings; rewrite them in the unpacked copy. */
    static void fixRes(Path res) throws IOException {
        if (!Files.isDirectory(res)) return;
        List<Path> files;
        // Collects the file list first, so the files are rewritten after the directory walk has
        // closed.
        try (Stream<Path> s = Files.walk(res)) { files = s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList()); }
        for (Path f : files) {
            String x = Files.readString(f), y = x;
            // Values files declare ids and attrs, and all other XML (layouts, menus and so on)
            // references ids, so each kind gets its own rewrite.
            boolean values = f.getParent().getFileName().toString().startsWith("values");
            if (values) {
                // Example: <id name="foo"/> becomes <item type="id" name="foo"/>.
                y = y.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                // Drops format from attrs in the android: namespace. Two patterns cover both
                // attribute orders: name before format, and format before name.
                y = y.replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                        .replaceAll("<attr format=\"[^\"]*\" (name=\"android:)", "<attr $1");
            } else {
                // Every "@id/x" reference becomes "@+id/x", so the id is declared where it is
                // used.
                y = y.replaceAll("\"@id/", "\"@+id/");
            }
            // Files are written back only when a rewrite changed them.
            if (!y.equals(x)) Files.writeString(f, y);
        }
    }

    /**
     * True only if classes.jar exists and some .class entry contains the ASCII text
     * android/support/.
     */
    static boolean needsJetifier(Path aar) throws IOException {
        Path jar = aar.resolve("classes.jar");
        if (!Files.exists(jar)) return false;
        try (ZipFile z = new ZipFile(jar.toFile())) {
            for (ZipEntry e : Collections.list(z.entries())) {
                if (!e.getName().endsWith(".class")) continue;
                try (InputStream in = z.getInputStream(e)) {
                    // ISO_8859_1 maps each byte to one char, so the ASCII search sees
                    // constant-pool strings whatever the surrounding bytes are.
                    if (new String(in.readAllBytes(), StandardCharsets.ISO_8859_1).contains("android/support/")) return true;
                }
            }
        }
        return false;
    }

    /** Rewrites support-library names to androidx ones with jetifier-core's own type map. */
    static void jetify(Path aar, Path aarDir) throws IOException {
        if (jetifierTypes == null) {
            jetifierTypes = new HashMap<>();
            try (ZipFile z = new ZipFile(aarDir.resolve("jetifier-core.jar").toFile())) {
                // Only mappings whose type names contain no '*' are collected; for a key that
                // appears twice, putIfAbsent keeps the first value.
                String cfg = new String(z.getInputStream(z.getEntry("default.generated.config")).readAllBytes(), StandardCharsets.UTF_8);
                Matcher m = Pattern.compile("\"(android/support/[^\"*]+)\": \"([^\"*]+)\"").matcher(cfg);
                while (m.find()) jetifierTypes.putIfAbsent(m.group(1), m.group(2));
            }
        }
        // The jar is rebuilt into a temp file and then moved over the original, so the original is
        // replaced only after every entry has been written.
        Path jar = aar.resolve("classes.jar"), tmp = aar.resolve("classes.jar.tmp");
        try (ZipFile z = new ZipFile(jar.toFile()); ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(tmp))) {
            for (ZipEntry e : Collections.list(z.entries())) {
                byte[] data = z.getInputStream(e).readAllBytes();
                if (e.getName().endsWith(".class")) data = rewriteClass(data);
                // Only the entry name is carried into the new entry; data is written fresh,
                // rewritten for .class files and copied as-is for the rest.
                out.putNextEntry(new ZipEntry(e.getName()));
                out.write(data);
                out.closeEntry();
            }
        }
        Files.move(tmp, jar, StandardCopyOption.REPLACE_EXISTING);
        // Resource XML names classes in dotted form (for example in layout tags), so it goes
        // through mapDotted instead of the class-file rewrite.
        Path res = aar.resolve("res");
        if (Files.isDirectory(res)) {
            List<Path> files;
            try (Stream<Path> s = Files.walk(res)) { files = s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList()); }
            for (Path f : files) {
                String x = Files.readString(f);
                String restored = mapDotted(x);
                if (!restored.equals(x)) Files.writeString(f, restored);
            }
        }
    }

    /**
     * Each dotted support name is turned into slash form for the lookup, and the result is turned
     * back to dots. Example: android.support.v7.widget.RecyclerView is looked up as
     * android/support/v7/widget/RecyclerView. A name missing from the map, such as one that picked
     * up a trailing '.', is left as it was.
     */
    static String mapDotted(String text) {
        Matcher m = Pattern.compile("android\\.support\\.[A-Za-z0-9_.]+").matcher(text);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String slashed = m.group().replace('.', '/');
            String mapped = jetifierTypes.get(slashed);
            m.appendReplacement(sb, Matcher.quoteReplacement(mapped == null ? m.group() : mapped.replace('/', '.')));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * Replaces slash-form support names, including those inside descriptors like
     * Landroid/support/...;, where the ';' ends the match.
     */
    static String mapNames(String s, char sep) {
        Matcher m = Pattern.compile("android/support/[A-Za-z0-9_/$]+").matcher(s);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String name = m.group(), suffix = "";
            int dollar = name.indexOf('$');
            // The lookup uses only the part before '$', and the nested-class part is appended
            // again. Example: android/support/v4/app/Fragment$SavedState looks up
            // android/support/v4/app/Fragment and, if that is mapped, becomes the mapped name
            // followed by $SavedState.
            if (dollar > 0) { suffix = name.substring(dollar); name = name.substring(0, dollar); }
            String mapped = jetifierTypes.get(name);
            m.appendReplacement(sb, Matcher.quoteReplacement(mapped == null ? m.group() : mapped + suffix));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /** Rewrites the CONSTANT_Utf8 entries of a class file's constant pool. */
    static byte[] rewriteClass(byte[] data) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length + 256);
        DataOutputStream out = new DataOutputStream(bos);
        // Magic number, then minor and major version, are copied unchanged.
        out.writeInt(in.readInt());
        out.writeShort(in.readUnsignedShort());
        out.writeShort(in.readUnsignedShort());
        // The entry count is unchanged, so every index held by the rest of the class file stays
        // valid.
        int count = in.readUnsignedShort();
        out.writeShort(count);
        // Pool indexes run from 1 to count-1.
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                // readUTF and writeUTF use the class file's own two-byte-length modified UTF-8. A
                // rewritten string longer than 65535 bytes makes writeUTF throw.
                case 1: out.writeUTF(mapNames(in.readUTF(), '/')); break;
                case 3: case 4: out.writeInt(in.readInt()); break;
                // Long and double entries occupy two pool slots, hence the extra i++.
                case 5: case 6: out.writeLong(in.readLong()); i++; break;
                case 7: case 8: case 16: case 19: case 20: out.writeShort(in.readUnsignedShort()); break;
                case 9: case 10: case 11: case 12: case 17: case 18: out.writeInt(in.readInt()); break;
                // Method handle entry: one kind byte, then a two-byte reference index.
                case 15: out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); break;
                default: throw new IOException("unknown constant pool tag " + tag);
            }
        }
        // Everything after the pool (fields, methods, attributes) refers to the pool only by
        // index, so it is copied byte for byte.
        in.transferTo(out);
        return bos.toByteArray();
    }

    static void runAapt(Path base, Path build, List<Path> resDirs, Set<String> packages, List<Path> assetDirs) throws Exception {
        // Both tools come from system packages; the build stops with exit code 1 and an install
        // hint when either is missing.
        if (!Files.exists(Paths.get("/usr/bin/aapt")) || !Files.exists(Paths.get(FRAMEWORK))) {
            System.err.println("aapt or framework-res.apk missing: run `apt-get install -y aapt android-framework-res`");
            System.exit(1);
        }
        Path manifest = base.resolve("src/main/AndroidManifest.xml"), appRes = base.resolve("src/main/res");
        Path rOut = build.resolve("generated-sources/r"), apk = build.resolve("resources.ap_");
        Path assets = build.resolve("merged-assets"), stamp = build.resolve("aapt.stamp");
        // Only the app's manifest, res and assets are checked for change; AAR resources are
        // covered by key instead.
        long newest = Math.max(Files.getLastModifiedTime(manifest).toMillis(), newest(appRes));
        newest = Math.max(newest, newest(base.resolve("src/main/assets")));
        // key records the package set and the AAR res dir list. Example: a new AAR with resources
        // changes resDirs, so key no longer matches the stamp and aapt runs again.
        String key = String.join("\n", packages) + resDirs;
        // aapt is skipped only when the stamp and apk both exist, the stamp is at least as new as
        // every app input, and the stamp's text equals key.
        if (Files.exists(stamp) && Files.exists(apk) && Files.getLastModifiedTime(stamp).toMillis() >= newest
                && Files.readString(stamp).equals(key)) return;
        // Old R files and merged assets are removed first, so nothing left from an earlier package
        // set survives.
        deleteTree(rOut);
        deleteTree(assets);
        Files.createDirectories(rOut);
        Files.createDirectories(assets);
        for (Path dir : assetDirs) copyTree(dir, assets);
        // App assets are copied after AAR assets, so a same-named app file replaces the library's.
        copyTree(base.resolve("src/main/assets"), assets);
        List<String> cmd = new ArrayList<>(List.of("/usr/bin/aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", FRAMEWORK, "-J", rOut.toString(), "-F", apk.toString(),
                "-A", assets.toString(), "--output-text-symbols", build.toString()));
        // aapt takes the first -S dir that has a resource, so app res is listed before AAR res and
        // overrides it.
        if (Files.isDirectory(appRes)) { cmd.add("-S"); cmd.add(appRes.toString()); }
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        List<String> extra = new ArrayList<>(packages);
        // The manifest's own package is generated anyway, so it is removed from the extra list. If
        // manifestPackage returns null, nothing is removed.
        extra.remove(manifestPackage(manifest));
        cmd.add("--extra-packages");
        // aapt takes the extra packages as one ':'-joined argument and writes an R.java for each.
        cmd.add(String.join(":", extra));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) { System.err.println("aapt failed"); System.exit(1); }
        // The stamp is written only after aapt succeeds, so a failed run is retried next build.
        Files.writeString(stamp, key);
    }

    /**
     * Latest modification time of dir or anything under it. A missing dir gives 0, and an entry
     * whose time can't be read counts as 0.
     */
    static long newest(Path dir) throws IOException {
        if (!Files.exists(dir)) return 0;
        try (Stream<Path> s = Files.walk(dir)) {
            return s.mapToLong(p -> { try { return Files.getLastModifiedTime(p).toMillis(); } catch (IOException e) { return 0; } }).max().orElse(0);
        }
    }

    static void copyTree(Path from, Path to) throws IOException {
        if (!Files.isDirectory(from)) return;
        try (Stream<Path> s = Files.walk(from)) {
            // Files.walk lists a directory before its contents, so each target dir exists before
            // files are copied into it.
            for (Path p : (Iterable<Path>) s::iterator) {
                // Relativizing through a string lets from and to lie on different file systems.
                Path t = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(t);
                else Files.copy(p, t, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse path order puts children before their parents, so each directory is empty
            // when it is deleted.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
