/*
 * Stand-in for the market data servers the app talks to (the quote service's quote, chart and
 * statistics endpoints, and the Yahoo and Bloomberg news feeds), which can't be reached here. It
 * serves their paths on 127.0.0.1 and computes every answer from the data files it is started
 * with (see data/README.md): prices by day and minute, company figures and news items.
 *
 * Run: java marketstub.MarketServer <data dir> [port]; the app is pointed at it with the system
 * property uplift.api.base=http://127.0.0.1:<port>.
 */
package marketstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MarketServer {
    private static final ZoneId EXCHANGE_ZONE = ZoneId.of("America/New_York");

    /** One price row: the close of a minute (intraday) or of a whole day, with its volume. */
    record Row(ZonedDateTime time, double close, long volume) {}

    /** One news item; tickers in Yahoo form, or Bloomberg ids such as SPX:IND. */
    record News(long published, List<String> tickers, String publisher, String title, String link, String image) {}

    private final Map<String, List<Row>> mPrices = new HashMap<>();
    private final Map<String, Map<String, String>> mCompanies = new HashMap<>();
    private final List<News> mNews = new ArrayList<>();
    private final Path mImages;
    private final List<String> mRequests = Collections.synchronizedList(new ArrayList<>());
    private final HttpServer mServer;

    private MarketServer(Path dataDir, int port) throws IOException {
        for (String line : dataLines(dataDir.resolve("prices.csv"))) {
            String[] f = line.split(",");
            ZonedDateTime time = LocalDateTime.parse(f[1]).atZone(EXCHANGE_ZONE);
            mPrices.computeIfAbsent(f[0], k -> new ArrayList<>()).add(new Row(time, Double.parseDouble(f[2]), Long.parseLong(f[3])));
        }
        mPrices.values().forEach(rows -> rows.sort((a, b) -> a.time().compareTo(b.time())));
        List<String> companyLines = Files.readAllLines(dataDir.resolve("companies.csv"));
        String[] header = companyLines.get(0).split(",");
        for (String line : companyLines.subList(1, companyLines.size())) {
            String[] f = line.split(",", -1);
            Map<String, String> company = new HashMap<>();
            for (int i = 0; i < header.length; i++) {
                company.put(header[i], f[i]);
            }
            mCompanies.put(f[0], company);
        }
        for (String line : dataLines(dataDir.resolve("news.tsv"))) {
            String[] f = line.split("\t", -1);
            mNews.add(new News(LocalDateTime.parse(f[0]).atZone(EXCHANGE_ZONE).toEpochSecond(),
                    Arrays.asList(f[1].split(" ")), f[2], f[3], f[4], f[5]));
        }
        mNews.sort((a, b) -> Long.compare(b.published(), a.published()));
        mImages = dataDir.resolve("images");

        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    /** The file's lines less its header and blank lines. */
    private static List<String> dataLines(Path file) throws IOException {
        List<String> lines = Files.readAllLines(file);
        return lines.subList(1, lines.size()).stream().filter(l -> !l.isBlank()).collect(Collectors.toList());
    }

    /** Starts serving on 127.0.0.1; port 0 takes a free port. */
    public static MarketServer start(Path dataDir, int port) throws IOException {
        return new MarketServer(dataDir, port);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    /** Paths with query of every request served so far. */
    public List<String> requests() {
        return new ArrayList<>(mRequests);
    }

    public void stop() {
        mServer.stop(0);
    }

    public static void main(String[] args) throws IOException {
        MarketServer server = start(Path.of(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8089);
        System.out.println("Market stand-in serving at " + server.baseUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        mRequests.add(exchange.getRequestURI().toString());
        try {
            Path image = mImages.resolve(path.substring(path.lastIndexOf('/') + 1) + ".b64");
            if (path.startsWith("/images/") && Files.isRegularFile(image)) {
                send(exchange, 200, "image/png", Base64.getDecoder().decode(Files.readString(image).trim()));
                return;
            }
            Object answer;
            if (path.equals("/v7/finance/quote")) {
                answer = quotes(split(query.get("symbols"), ","));
            } else if (path.startsWith("/v8/finance/chart/")) {
                answer = chart(path.substring("/v8/finance/chart/".length()), query.get("range"), query.get("interval"));
            } else if (path.startsWith("/v10/finance/quoteSummary/")) {
                answer = statistics(path.substring("/v10/finance/quoteSummary/".length()));
            } else if (path.equals("/dp/v2/newsfeed")) {
                answer = yahooNews(split(query.get("category"), ","), baseUrl(exchange));
            } else if (path.equals("/wssmobile/v1/security/news")) {
                answer = bloombergNews(split(query.get("id"), ","), Integer.parseInt(query.getOrDefault("limit", "10")), baseUrl(exchange));
            } else {
                answer = null;
            }
            if (answer == null) {
                send(exchange, 404, "application/json", "{\"error\":\"not found\"}".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException | JSONException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String baseUrl(HttpExchange exchange) {
        return "http://" + exchange.getRequestHeaders().getFirst("Host");
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        for (String pair : split(rawQuery, "&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static List<String> split(String value, String separator) {
        return value == null || value.isEmpty() ? List.of() : Arrays.asList(value.split(separator));
    }

    /** Rows grouped by exchange date, oldest first. */
    private static TreeMap<LocalDate, List<Row>> days(List<Row> rows) {
        TreeMap<LocalDate, List<Row>> days = new TreeMap<>();
        rows.forEach(r -> days.computeIfAbsent(r.time().toLocalDate(), d -> new ArrayList<>()).add(r));
        return days;
    }

    private static double number(Map<String, String> company, String field) {
        String value = company.get(field);
        return value == null || value.isEmpty() ? Double.NaN : Double.parseDouble(value);
    }

    private JSONObject quotes(List<String> symbols) throws JSONException {
        JSONArray result = new JSONArray();
        for (String symbol : symbols) {
            List<Row> rows = mPrices.get(symbol);
            Map<String, String> company = mCompanies.get(symbol);
            if (rows == null || company == null) {
                continue;
            }
            TreeMap<LocalDate, List<Row>> days = days(rows);
            List<Row> today = days.lastEntry().getValue();
            List<Row> yesterday = days.lowerEntry(days.lastKey()).getValue();
            Row last = today.get(today.size() - 1);
            double previousClose = yesterday.get(yesterday.size() - 1).close();
            List<Row> lastYear = rows.stream().filter(r -> r.time().isAfter(last.time().minusYears(1))).collect(Collectors.toList());
            double shares = number(company, "shares");
            double averageVolume = days.tailMap(last.time().toLocalDate().minusMonths(3), true).values().stream()
                    .mapToLong(day -> day.stream().mapToLong(Row::volume).sum()).average().orElse(0);

            // The open is the close of the day's first row, and the day and 52-week highs and lows
            // are taken from closes only, where Yahoo's quote reports traded open, high and low
            // prices.
            JSONObject quote = new JSONObject()
                    .put("symbol", symbol)
                    .put("longName", company.get("name"))
                    .put("currency", company.get("currency"))
                    .put("quoteType", company.get("quote_type"))
                    .put("exchange", company.get("exchange"))
                    .put("regularMarketPrice", last.close())
                    .put("regularMarketPreviousClose", previousClose)
                    .put("regularMarketOpen", today.get(0).close())
                    .put("regularMarketChange", last.close() - previousClose)
                    .put("regularMarketChangePercent", (last.close() - previousClose) / previousClose * 100)
                    .put("regularMarketDayHigh", today.stream().mapToDouble(Row::close).max().getAsDouble())
                    .put("regularMarketDayLow", today.stream().mapToDouble(Row::close).min().getAsDouble())
                    .put("fiftyTwoWeekHigh", lastYear.stream().mapToDouble(Row::close).max().getAsDouble())
                    .put("fiftyTwoWeekLow", lastYear.stream().mapToDouble(Row::close).min().getAsDouble())
                    .put("regularMarketVolume", today.stream().mapToLong(Row::volume).sum())
                    .put("averageDailyVolume3Month", Math.round(averageVolume))
                    .put("ts", last.time().toEpochSecond());
            if (!Double.isNaN(shares)) {
                quote.put("marketCap", last.close() * shares);
                quote.put("epsTrailingTwelveMonths", number(company, "net_income") / shares);
            }
            if (number(company, "dividend_rate") > 0) {
                quote.put("trailingAnnualDividendRate", number(company, "dividend_rate"));
            }
            result.put(quote);
        }
        return new JSONObject().put("quoteResponse", new JSONObject().put("result", result));
    }

    /** The rows inside range, at most one per interval (the last of each). */
    private JSONObject chart(String symbol, String range, String interval) throws JSONException {
        List<Row> rows = mPrices.get(symbol);
        Map<String, String> company = mCompanies.get(symbol);
        if (rows == null || company == null) {
            return null;
        }
        ZonedDateTime end = rows.get(rows.size() - 1).time();
        List<LocalDate> dates = new ArrayList<>(days(rows).keySet());
        ZonedDateTime start;
        switch (range == null ? "1d" : range) {
            case "1d": start = dates.get(dates.size() - 1).atStartOfDay(EXCHANGE_ZONE); break;
            case "5d": start = dates.get(Math.max(0, dates.size() - 5)).atStartOfDay(EXCHANGE_ZONE); break;
            case "1mo": start = end.minusMonths(1); break;
            case "3mo": start = end.minusMonths(3); break;
            case "6mo": start = end.minusMonths(6); break;
            case "1y": start = end.minusYears(1); break;
            case "5y": start = end.minusYears(5); break;
            // Ranges not listed, such as ytd, 2y or 10y, take every row here, where Yahoo answers
            // each with its own span.
            default: start = rows.get(0).time(); break;
        }
        long seconds;
        switch (interval == null ? "1d" : interval) {
            case "1m": seconds = 60; break;
            case "15m": seconds = 15 * 60; break;
            // Intervals other than 1m and 15m, such as 5m, 1h or 1wk, all give one row per day
            // here, where Yahoo gives bars of that length.
            default: seconds = 0; break; // one per day
        }
        // Each bucket keeps its last row and that row's own timestamp, while Yahoo stamps each bar
        // with the start of its interval.
        Map<Object, Row> buckets = new LinkedHashMap<>();
        for (Row row : rows) {
            if (!row.time().isBefore(start)) {
                Object bucket = seconds == 0 ? row.time().toLocalDate() : row.time().toEpochSecond() / seconds;
                buckets.put(bucket, row);
            }
        }
        JSONArray timestamps = new JSONArray();
        JSONArray closes = new JSONArray();
        for (Row row : buckets.values()) {
            timestamps.put(row.time().toEpochSecond());
            closes.put(row.close());
        }
        // Only closes and a two-field meta are returned, where Yahoo's chart result also carries
        // open, high, low and volume arrays under indicators.quote and many more meta fields.
        JSONObject result = new JSONObject()
                .put("meta", new JSONObject().put("symbol", symbol).put("currency", company.get("currency")))
                .put("timestamp", timestamps)
                .put("indicators", new JSONObject().put("quote", new JSONArray().put(new JSONObject().put("close", closes))));
        return new JSONObject().put("chart", new JSONObject().put("result", new JSONArray().put(result)));
    }

    /**
     * Holds only raw, where Yahoo's quoteSummary figures also carry a formatted fmt string.
     */
    private static JSONObject raw(double value) throws JSONException {
        return new JSONObject().put("raw", value);
    }

    /** The company's raw figures; the app derives the ratios. */
    private JSONObject statistics(String symbol) throws JSONException {
        // No modules query parameter is read, so the same three modules always come back, where
        // Yahoo's quoteSummary returns only the modules requested.
        List<Row> rows = mPrices.get(symbol);
        Map<String, String> company = mCompanies.get(symbol);
        if (rows == null || company == null || Double.isNaN(number(company, "shares"))) {
            return null;
        }
        double shares = number(company, "shares");
        double revenue = number(company, "revenue");
        double operatingCashflow = number(company, "operating_cashflow");
        JSONObject result = new JSONObject()
                .put("price", new JSONObject().put("symbol", symbol).put("currency", company.get("currency"))
                        .put("regularMarketPrice", raw(rows.get(rows.size() - 1).close())))
                .put("defaultKeyStatistics", new JSONObject()
                        .put("sharesOutstanding", raw(shares))
                        .put("trailingEps", raw(number(company, "net_income") / shares))
                        .put("forwardEps", raw(number(company, "forward_eps")))
                        .put("earningsGrowth", raw(number(company, "earnings_growth"))))
                .put("financialData", new JSONObject()
                        .put("totalRevenue", raw(revenue))
                        .put("revenueGrowth", raw(revenue / number(company, "revenue_prev") - 1))
                        .put("netIncome", raw(number(company, "net_income")))
                        .put("totalAssets", raw(number(company, "total_assets")))
                        .put("totalEquity", raw(number(company, "total_equity")))
                        .put("operatingCashflow", raw(operatingCashflow))
                        .put("freeCashflow", raw(operatingCashflow - number(company, "capex"))));
        return new JSONObject().put("quoteSummary", new JSONObject().put("result", new JSONArray().put(result)));
    }

    private static String imageUrl(News news, String base) {
        return news.image().isEmpty() ? "" : base + "/images/" + news.image();
    }

    private JSONObject yahooNews(List<String> tickers, String base) throws JSONException {
        JSONArray result = new JSONArray();
        for (News news : mNews) {
            if (Collections.disjoint(news.tickers(), tickers)) {
                continue;
            }
            JSONArray entities = new JSONArray();
            for (String ticker : news.tickers()) {
                if (!ticker.contains(":")) {
                    entities.put(new JSONObject().put("term", "TICKER:" + ticker));
                }
            }
            JSONObject item = new JSONObject()
                    .put("type", "story")
                    .put("published_at", news.published())
                    .put("title", news.title())
                    .put("publisher", news.publisher())
                    .put("link", news.link())
                    .put("entities", entities);
            if (!news.image().isEmpty()) {
                item.put("main_image", new JSONObject().put("resolutions",
                        new JSONArray().put(new JSONObject().put("tag", "original").put("url", imageUrl(news, base)))));
            }
            result.put(item);
        }
        return new JSONObject().put("items", new JSONObject().put("result", result));
    }

    /** A Bloomberg id matches a news ticker as is, or as SYMBOL:US for a US symbol. */
    private JSONObject bloombergNews(List<String> ids, int limit, String base) throws JSONException {
        JSONArray stories = new JSONArray();
        for (News news : mNews) {
            List<String> newsIds = news.tickers().stream().map(t -> t.contains(":") ? t : t + ":US").collect(Collectors.toList());
            if (stories.length() >= limit || Collections.disjoint(newsIds, ids)) {
                continue;
            }
            stories.put(new JSONObject()
                    .put("published", news.published())
                    .put("title", news.title())
                    .put("shortURL", news.link())
                    .put("thumbnailImage", imageUrl(news, base))
                    .put("tickers", new JSONArray(newsIds)));
        }
        return new JSONObject().put("stories", stories);
    }
}
