/*
 * Stand-in for libmplayer.so, the native player library that galmevel.mplayer.MPlayer loads.
 *
 * A plain player that decodes nothing: it answers the natives of MPlayer and PlasmaView and calls
 * back the Java methods they expect, so the player's own Java code runs. play() hands the address
 * to one worker thread, which reads the HLS playlist (through the JVM's http.proxyHost/Port for
 * hosts other than loopback; "http://" followed by an absolute path is a local file, as the
 * downloads play), takes the first variant of a master playlist, and then plays it on a clock:
 * status 6 (preparing), the video size (PlasmaView.jnativeConfig), an AudioThread
 * (MPlayer.jnativeAudio, jnativeConfig(sampleRate, channels)), status 2 (playing), and once a
 * second a blank frame, a second of silence, the position (MPlayer.update_main) and, as the
 * position enters it, the next segment fetched; nativeCommand pauses, resumes and seeks. A
 * playlist with #EXT-X-ENDLIST has a duration and ends there; one without it is live, has no
 * duration and is read again when its segments run out. Each end of a playback reports
 * status 3 and then 1, ready to play again. Errors: 23 (address refused or missing), 11 (fetch
 * failed), 14 (no segments), 32 (a segment could not be fetched).
 * Plain C with POSIX threads and sockets, for any architecture.
 */
#define _POSIX_C_SOURCE 200809L

#include <jni.h>

#include <errno.h>
#include <netdb.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <sys/socket.h>
#include <sys/time.h>
#include <sys/types.h>
#include <time.h>
#include <unistd.h>

#define MAX_SEGMENTS 512
#define URL_MAX 2048
#define DEFAULT_WIDTH 320
#define DEFAULT_HEIGHT 180
#define SAMPLE_RATE 44100
#define CHANNELS 2

typedef struct {
	char *data;
	size_t len;
	size_t cap;
} buf_t;

typedef struct {
	char uri[URL_MAX];
	double duration;
	long sequence;
} segment_t;

typedef struct {
	segment_t segs[MAX_SEGMENTS];
	int count;
	int ended;
	int width;
	int height;
} playlist_t;

static JavaVM *vm;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t wake;
static pthread_t worker_thread;
static int worker_started;

/* All below is guarded by lock. */
static jobject player_obj;   /* the MPlayer, global reference */
static jobject view_obj;     /* its PlasmaView, global reference */
static int announce_ready;   /* report status 1 */
static char *play_url;       /* a play request not yet taken */
static int play_start;       /* its start position in percent */
static int playing;          /* a playback is running */
static int exit_requested;
static int superseded;       /* a new MPlayer took over: the running playback ends unreported */
static int paused;
static int pause_changed;
static int seek_percent = -1;
static int seek_seconds;
static char proxy_host[256];
static int proxy_port;

/* ------------------------------------------------------------------ calls into Java */

static jobject local_ref(JNIEnv *env, jobject *global)
{
	jobject ref;
	pthread_mutex_lock(&lock);
	ref = *global ? (*env)->NewLocalRef(env, *global) : NULL;
	pthread_mutex_unlock(&lock);
	return ref;
}

static void check(JNIEnv *env)
{
	if ((*env)->ExceptionCheck(env)) {
		(*env)->ExceptionDescribe(env);
		(*env)->ExceptionClear(env);
	}
}

static void call_void(JNIEnv *env, jobject obj, const char *name, const char *sig, ...)
{
	jclass cls;
	jmethodID id;
	va_list args;
	if (obj == NULL)
		return;
	cls = (*env)->GetObjectClass(env, obj);
	id = (*env)->GetMethodID(env, cls, name, sig);
	if (id != NULL) {
		va_start(args, sig);
		(*env)->CallVoidMethodV(env, obj, id, args);
		va_end(args);
	}
	check(env);
	(*env)->DeleteLocalRef(env, cls);
}

static void status(JNIEnv *env, int flag)
{
	jobject player = local_ref(env, &player_obj);
	call_void(env, player, "PutPlayStatus", "(I)V", (jint) flag);
	if (player)
		(*env)->DeleteLocalRef(env, player);
}

static void position(JNIEnv *env, int current, int duration)
{
	jobject player = local_ref(env, &player_obj);
	int progress = duration > 0 ? current * 100 / duration : 0;
	call_void(env, player, "update_main", "(IIII)V", (jint) progress, (jint) current, (jint) duration, (jint) 0);
	if (player)
		(*env)->DeleteLocalRef(env, player);
}

static void video_size(JNIEnv *env, int width, int height)
{
	jobject view = local_ref(env, &view_obj);
	jclass cls;
	jmethodID id;
	if (view == NULL)
		return;
	cls = (*env)->GetObjectClass(env, view);
	id = (*env)->GetMethodID(env, cls, "jnativeConfig", "(II)I");
	if (id != NULL)
		(*env)->CallIntMethod(env, view, id, (jint) width, (jint) height);
	check(env);
	(*env)->DeleteLocalRef(env, cls);
	(*env)->DeleteLocalRef(env, view);
}

/* Hands a frame (or NULL) to PlasmaView.update and, for a frame, shows it with update1(). */
static void frame(JNIEnv *env, void *pixels, size_t size)
{
	jobject view = local_ref(env, &view_obj);
	jobject buffer = pixels ? (*env)->NewDirectByteBuffer(env, pixels, (jlong) size) : NULL;
	call_void(env, view, "update", "(Ljava/nio/ByteBuffer;)V", buffer);
	if (pixels)
		call_void(env, view, "update1", "()V");
	if (buffer)
		(*env)->DeleteLocalRef(env, buffer);
	if (view)
		(*env)->DeleteLocalRef(env, view);
}

/* The MPlayer's AudioThread, created through jnativeAudio() when create is set. */
static jobject audio_thread(JNIEnv *env, int create)
{
	jobject player = local_ref(env, &player_obj);
	jobject audio = NULL;
	jclass cls;
	jfieldID field;
	if (player == NULL)
		return NULL;
	if (create)
		call_void(env, player, "jnativeAudio", "()V");
	cls = (*env)->GetObjectClass(env, player);
	field = (*env)->GetFieldID(env, cls, "mAudioParts", "Lgalmevel/mplayer/AudioThread;");
	if (field != NULL)
		audio = (*env)->GetObjectField(env, player, field);
	check(env);
	(*env)->DeleteLocalRef(env, cls);
	(*env)->DeleteLocalRef(env, player);
	return audio;
}

static void audio_config(JNIEnv *env)
{
	jobject audio = audio_thread(env, 1);
	jclass cls;
	jmethodID id;
	if (audio == NULL)
		return;
	cls = (*env)->GetObjectClass(env, audio);
	id = (*env)->GetMethodID(env, cls, "jnativeConfig", "(II)I");
	if (id != NULL)
		(*env)->CallIntMethod(env, audio, id, (jint) SAMPLE_RATE, (jint) CHANNELS);
	check(env);
	(*env)->DeleteLocalRef(env, cls);
	(*env)->DeleteLocalRef(env, audio);
}

static void audio_pcm(JNIEnv *env, void *pcm, size_t size)
{
	jobject audio = audio_thread(env, 0);
	jobject buffer;
	if (audio == NULL)
		return;
	buffer = (*env)->NewDirectByteBuffer(env, pcm, (jlong) size);
	call_void(env, audio, "update", "(Ljava/nio/ByteBuffer;)V", buffer);
	if (buffer)
		(*env)->DeleteLocalRef(env, buffer);
	(*env)->DeleteLocalRef(env, audio);
}

static void audio_deconfig(JNIEnv *env)
{
	jobject audio = audio_thread(env, 0);
	call_void(env, audio, "jnativeDeconfig", "()V");
	if (audio)
		(*env)->DeleteLocalRef(env, audio);
}

/* ------------------------------------------------------------------ reading addresses */

static int buf_add(buf_t *b, const char *data, size_t n)
{
	if (b->len + n + 1 > b->cap) {
		size_t cap = b->cap ? b->cap : 4096;
		char *grown;
		while (b->len + n + 1 > cap)
			cap *= 2;
		grown = realloc(b->data, cap);
		if (grown == NULL)
			return -1;
		b->data = grown;
		b->cap = cap;
	}
	memcpy(b->data + b->len, data, n);
	b->len += n;
	b->data[b->len] = '\0';
	return 0;
}

/* A local path for "http:///abs/path", "file:///abs/path" and "/abs/path"; NULL for a network address. */
static const char *local_path(const char *url)
{
	if (strncmp(url, "http:///", 8) == 0)
		return url + 7;
	if (strncmp(url, "file://", 7) == 0)
		return url + 7;
	if (url[0] == '/')
		return url;
	return NULL;
}

static int read_file(const char *path, buf_t *out)
{
	char chunk[8192];
	size_t n;
	FILE *f = fopen(path, "rb");
	if (f == NULL)
		return 404;
	while ((n = fread(chunk, 1, sizeof chunk, f)) > 0)
		buf_add(out, chunk, n);
	fclose(f);
	return 200;
}

static int connect_to(const char *host, int port)
{
	struct addrinfo hints, *found, *a;
	struct timeval timeout = {15, 0};
	char service[16];
	int fd = -1;
	memset(&hints, 0, sizeof hints);
	hints.ai_family = AF_UNSPEC;
	hints.ai_socktype = SOCK_STREAM;
	snprintf(service, sizeof service, "%d", port);
	if (getaddrinfo(host, service, &hints, &found) != 0)
		return -1;
	for (a = found; a != NULL; a = a->ai_next) {
		fd = socket(a->ai_family, a->ai_socktype, a->ai_protocol);
		if (fd < 0)
			continue;
		setsockopt(fd, SOL_SOCKET, SO_RCVTIMEO, &timeout, sizeof timeout);
		setsockopt(fd, SOL_SOCKET, SO_SNDTIMEO, &timeout, sizeof timeout);
		if (connect(fd, a->ai_addr, a->ai_addrlen) == 0)
			break;
		close(fd);
		fd = -1;
	}
	freeaddrinfo(found);
	return fd;
}

static int send_all(int fd, const char *data, size_t n)
{
	while (n > 0) {
		ssize_t sent = send(fd, data, n, 0);
		if (sent <= 0)
			return -1;
		data += sent;
		n -= (size_t) sent;
	}
	return 0;
}

/*
 * One GET of an http address. Answers the HTTP status, or -1 when the host cannot be reached;
 * location receives a redirect's target.
 */
static int http_once(const char *url, buf_t *out, char *location, size_t location_size)
{
	char host[256], request[URL_MAX + 512], chunk[8192], via_host[256];
	const char *rest = url + 7, *slash, *path, *colon;
	int port = 80, fd, code = -1, via_port;
	size_t host_len, head_end = 0;
	long content_length = -1;
	buf_t raw = {0};

	slash = strchr(rest, '/');
	host_len = slash ? (size_t) (slash - rest) : strlen(rest);
	if (host_len == 0 || host_len >= sizeof host)
		return -1;
	memcpy(host, rest, host_len);
	host[host_len] = '\0';
	path = slash ? slash : "/";
	colon = strrchr(host, ':');
	if (colon != NULL) {
		port = atoi(colon + 1);
		host[colon - host] = '\0';
	}

	/* Loopback is reached directly, any other host through the proxy when the JVM names one. */
	pthread_mutex_lock(&lock);
	snprintf(via_host, sizeof via_host, "%s", proxy_host);
	via_port = proxy_port;
	pthread_mutex_unlock(&lock);
	if (via_host[0] != '\0' && strncmp(host, "127.", 4) != 0 && strcmp(host, "localhost") != 0) {
		fd = connect_to(via_host, via_port);
		snprintf(request, sizeof request, "GET %s HTTP/1.1\r\n", url);
	} else {
		fd = connect_to(host, port);
		snprintf(request, sizeof request, "GET %s HTTP/1.1\r\n", path);
	}
	if (fd < 0)
		return -1;
	snprintf(request + strlen(request), sizeof request - strlen(request),
			"Host: %.*s\r\nUser-Agent: mplayer\r\nConnection: close\r\n\r\n", (int) host_len, rest);
	if (send_all(fd, request, strlen(request)) != 0) {
		close(fd);
		return -1;
	}
	for (;;) {
		ssize_t n = recv(fd, chunk, sizeof chunk, 0);
		if (n <= 0)
			break;
		buf_add(&raw, chunk, (size_t) n);
		if (head_end == 0 && raw.data != NULL) {
			char *end = strstr(raw.data, "\r\n\r\n");
			if (end != NULL) {
				char *line;
				head_end = (size_t) (end - raw.data) + 4;
				*end = '\0';
				sscanf(raw.data, "HTTP/%*s %d", &code);
				for (line = strstr(raw.data, "\r\n"); line != NULL; line = strstr(line + 2, "\r\n")) {
					if (strncasecmp(line + 2, "Content-Length:", 15) == 0)
						content_length = atol(line + 17);
					else if (strncasecmp(line + 2, "Location:", 9) == 0 && location != NULL)
						sscanf(line + 11, " %2047[^\r\n]", location);
				}
				*end = '\r';
			}
		}
		if (head_end != 0 && content_length >= 0 && raw.len >= head_end + (size_t) content_length)
			break;
	}
	close(fd);
	(void) location_size;
	if (head_end == 0) {
		free(raw.data);
		return -1;
	}
	buf_add(out, raw.data + head_end, content_length >= 0 ? (size_t) content_length : raw.len - head_end);
	free(raw.data);
	return code;
}

/* Reads an address into out, following redirects; url receives the final address. */
static int fetch(char *url, buf_t *out)
{
	int hops;
	const char *path = local_path(url);
	if (path != NULL)
		return read_file(path, out);
	if (strncmp(url, "http://", 7) != 0)
		return 404;
	for (hops = 0; hops < 5; hops++) {
		char location[URL_MAX] = "";
		int code;
		out->len = 0;
		code = http_once(url, out, location, sizeof location);
		if ((code == 301 || code == 302 || code == 303 || code == 307) && location[0] != '\0') {
			if (location[0] == '/') {
				const char *slash = strchr(url + 7, '/');
				size_t keep = slash ? (size_t) (slash - url) : strlen(url);
				char joined[URL_MAX];
				snprintf(joined, sizeof joined, "%.*s%s", (int) keep, url, location);
				snprintf(url, URL_MAX, "%s", joined);
			} else {
				snprintf(url, URL_MAX, "%s", location);
			}
			continue;
		}
		return code;
	}
	return -1;
}

/* The address of uri as written in the playlist at base. */
static void resolve(const char *base, const char *uri, char *out)
{
	if (strstr(uri, "://") != NULL) {
		snprintf(out, URL_MAX, "%s", uri);
	} else if (uri[0] == '/') {
		const char *slash = local_path(base) ? NULL : strchr(base + 7, '/');
		if (local_path(base))
			snprintf(out, URL_MAX, "http://%s", uri);
		else
			snprintf(out, URL_MAX, "%.*s%s", slash ? (int) (slash - base) : (int) strlen(base), base, uri);
	} else {
		const char *last = strrchr(base, '/');
		snprintf(out, URL_MAX, "%.*s%s", last ? (int) (last - base + 1) : 0, base, uri);
	}
}

/* ------------------------------------------------------------------ playlists */

/*
 * Reads the playlist at url into pl, going into the first variant of a master playlist. Keeps only
 * segments with a sequence number from first_sequence on. Answers 0 or the status to report.
 */
static int load_playlist(char *url, playlist_t *pl, long first_sequence)
{
	buf_t body = {0};
	int code, depth;
	for (depth = 0; depth < 2; depth++) {
		char *line, *save = NULL, variant[URL_MAX] = "";
		int stream_inf = 0;
		long sequence = 0;
		double next_duration = 0;
		body.len = 0;
		code = fetch(url, &body);
		if (code < 0 || code >= 500) {
			free(body.data);
			return 11;
		}
		if (code != 200) {
			free(body.data);
			return 23;
		}
		if (body.data == NULL || strncmp(body.data, "#EXTM3U", 7) != 0) {
			free(body.data);
			return 14;
		}
		pl->count = 0;
		pl->ended = 0;
		for (line = strtok_r(body.data, "\r\n", &save); line != NULL; line = strtok_r(NULL, "\r\n", &save)) {
			if (strncmp(line, "#EXT-X-STREAM-INF:", 18) == 0) {
				char *resolution = strstr(line, "RESOLUTION=");
				if (resolution != NULL && variant[0] == '\0')
					sscanf(resolution + 11, "%dx%d", &pl->width, &pl->height);
				stream_inf = 1;
			} else if (strncmp(line, "#EXT-X-MEDIA-SEQUENCE:", 22) == 0) {
				sequence = atol(line + 22);
			} else if (strncmp(line, "#EXTINF:", 8) == 0) {
				next_duration = atof(line + 8);
			} else if (strncmp(line, "#EXT-X-ENDLIST", 14) == 0) {
				pl->ended = 1;
			} else if (line[0] != '#' && line[0] != '\0') {
				if (stream_inf) {
					if (variant[0] == '\0')
						resolve(url, line, variant);
					stream_inf = 0;
				} else {
					if (sequence >= first_sequence && pl->count < MAX_SEGMENTS) {
						segment_t *s = &pl->segs[pl->count++];
						resolve(url, line, s->uri);
						s->duration = next_duration > 0 ? next_duration : 1;
						s->sequence = sequence;
					}
					sequence++;
					next_duration = 0;
				}
			}
		}
		if (variant[0] == '\0')
			break;
		snprintf(url, URL_MAX, "%s", variant);
	}
	free(body.data);
	return pl->count > 0 ? 0 : 14;
}

/* Fetches a segment and checks that it is a transport stream (sync byte 0x47). */
static int fetch_segment(const char *uri)
{
	char url[URL_MAX];
	buf_t body = {0};
	int code, ok;
	snprintf(url, sizeof url, "%s", uri);
	code = fetch(url, &body);
	ok = code == 200 && body.len > 0 && (unsigned char) body.data[0] == 0x47;
	free(body.data);
	return ok;
}

/* ------------------------------------------------------------------ the worker */

static void deadline_in(struct timespec *t, long millis)
{
	clock_gettime(CLOCK_MONOTONIC, t);
	t->tv_sec += millis / 1000;
	t->tv_nsec += (millis % 1000) * 1000000L;
	if (t->tv_nsec >= 1000000000L) {
		t->tv_sec++;
		t->tv_nsec -= 1000000000L;
	}
}

static int before(const struct timespec *a, const struct timespec *b)
{
	return a->tv_sec < b->tv_sec || (a->tv_sec == b->tv_sec && a->tv_nsec < b->tv_nsec);
}

/* The index of the segment that holds second pos. */
static int segment_at(const playlist_t *pl, int pos)
{
	double end = 0;
	int i;
	for (i = 0; i < pl->count; i++) {
		end += pl->segs[i].duration;
		if (pos < end)
			return i;
	}
	return pl->count - 1;
}

/* Plays one address until it ends, fails, is stopped or another play replaces it. */
static void play_session(JNIEnv *env, char *url, int start_percent)
{
	static playlist_t pl;
	static char pcm[SAMPLE_RATE * CHANNELS * 2];
	char *pixels = NULL;
	size_t pixels_size;
	int code, duration = 0, pos = 0, window_pos = 0, segment = -1, replaced = 0, stopped, i;
	long next_sequence = 0;
	double total = 0;
	struct timespec tick;

	status(env, 6);
	pl.width = DEFAULT_WIDTH;
	pl.height = DEFAULT_HEIGHT;
	code = load_playlist(url, &pl, 0);
	pthread_mutex_lock(&lock);
	stopped = exit_requested || play_url != NULL;
	pthread_mutex_unlock(&lock);
	if (stopped)
		goto end;
	if (code != 0) {
		status(env, code);
		goto end;
	}
	for (i = 0; i < pl.count; i++)
		total += pl.segs[i].duration;
	if (pl.count > 0)
		next_sequence = pl.segs[pl.count - 1].sequence + 1;
	if (pl.ended) {
		duration = (int) (total + 0.5);
		pos = duration * start_percent / 100;
	}
	pixels_size = (size_t) pl.width * pl.height * 2;
	pixels = calloc(1, pixels_size);
	video_size(env, pl.width, pl.height);
	audio_config(env);
	status(env, 2);
	deadline_in(&tick, 1000);
	for (;;) {
		int exit_now, pause_now = 0, toggled, seek_to, seek_by, moved = 0;
		if (pl.ended)
			window_pos = pos;
		if (pl.count > 0 && segment != segment_at(&pl, window_pos)) {
			segment = segment_at(&pl, window_pos);
			if (!fetch_segment(pl.segs[segment].uri))
				status(env, 32);
		}
		frame(env, pixels, pixels_size);
		position(env, pos, duration);
		if (pl.ended && pos >= duration)
			break;

		pthread_mutex_lock(&lock);
		for (;;) {
			struct timespec now;
			exit_now = exit_requested || play_url != NULL;
			toggled = pause_changed;
			seek_to = seek_percent;
			seek_by = seek_seconds;
			clock_gettime(CLOCK_MONOTONIC, &now);
			if (exit_now || toggled || seek_to >= 0 || seek_by != 0 || (!paused && !before(&now, &tick)))
				break;
			pthread_cond_timedwait(&wake, &lock, &tick);
			if (paused)
				deadline_in(&tick, 1000);
		}
		replaced = play_url != NULL;
		pause_changed = 0;
		pause_now = paused;
		seek_percent = -1;
		seek_seconds = 0;
		pthread_mutex_unlock(&lock);

		if (exit_now)
			break;
		if (toggled) {
			status(env, pause_now ? 4 : 2);
			deadline_in(&tick, 1000);
		}
		if (pl.ended && seek_to >= 0) {
			pos = duration * seek_to / 100;
			moved = 1;
		}
		if (pl.ended && seek_by != 0) {
			pos += seek_by;
			pos = pos < 0 ? 0 : pos > duration ? duration : pos;
			moved = 1;
		}
		if (moved || toggled)
			continue;
		if (pause_now)
			continue;
		/* a second has passed */
		pos++;
		window_pos++;
		deadline_in(&tick, 1000);
		audio_pcm(env, pcm, sizeof pcm);
		if (!pl.ended && window_pos >= total) {
			/* the live window is used up: read the playlist again for the segments after it */
			static playlist_t more;
			char again[URL_MAX];
			snprintf(again, sizeof again, "%s", url);
			if (load_playlist(again, &more, next_sequence) == 0) {
				pl.count = 0;
				total = 0;
				for (i = 0; i < more.count; i++) {
					pl.segs[pl.count++] = more.segs[i];
					total += more.segs[i].duration;
				}
				next_sequence = more.segs[more.count - 1].sequence + 1;
				window_pos = 0;
				segment = -1;
			}
		}
	}
	audio_deconfig(env);
	frame(env, NULL, 0);
end:
	free(pixels);
	pthread_mutex_lock(&lock);
	replaced = replaced || play_url != NULL || superseded;
	pthread_mutex_unlock(&lock);
	if (!replaced) {
		status(env, 3);
		status(env, 1);
	}
}

static void *worker(void *unused)
{
	JNIEnv *env;
	(void) unused;
	if ((*vm)->AttachCurrentThreadAsDaemon(vm, (void **) &env, NULL) != JNI_OK)
		return NULL;
	for (;;) {
		int ready, start;
		char *url;
		pthread_mutex_lock(&lock);
		while (!announce_ready && play_url == NULL)
			pthread_cond_wait(&wake, &lock);
		ready = announce_ready;
		announce_ready = 0;
		url = play_url;
		play_url = NULL;
		start = play_start;
		if (url != NULL) {
			playing = 1;
			exit_requested = 0;
			superseded = 0;
			paused = 0;
			pause_changed = 0;
			seek_percent = -1;
			seek_seconds = 0;
		}
		pthread_mutex_unlock(&lock);
		if (ready)
			status(env, 1);
		if (url != NULL) {
			char address[URL_MAX];
			snprintf(address, sizeof address, "%s", url);
			free(url);
			play_session(env, address, start);
			pthread_mutex_lock(&lock);
			playing = 0;
			exit_requested = 0;
			pthread_mutex_unlock(&lock);
		}
	}
	return NULL;
}

/* ------------------------------------------------------------------ natives */

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *jvm, void *reserved)
{
	pthread_condattr_t attr;
	(void) reserved;
	vm = jvm;
	pthread_condattr_init(&attr);
	pthread_condattr_setclock(&attr, CLOCK_MONOTONIC);
	pthread_cond_init(&wake, &attr);
	pthread_condattr_destroy(&attr);
	return JNI_VERSION_1_6;
}

static void replace_ref(JNIEnv *env, jobject *global, jobject obj)
{
	pthread_mutex_lock(&lock);
	if (*global)
		(*env)->DeleteGlobalRef(env, *global);
	*global = obj ? (*env)->NewGlobalRef(env, obj) : NULL;
	pthread_mutex_unlock(&lock);
}

/*
 * Binds the MPlayer, starts the worker once and has it report status 1; a playback of an earlier
 * MPlayer ends. Answers 1 (success).
 */
JNIEXPORT jint JNICALL Java_galmevel_mplayer_MPlayer_init(JNIEnv *env, jobject self, jint cpu)
{
	(void) cpu;
	replace_ref(env, &player_obj, self);
	pthread_mutex_lock(&lock);
	if (!worker_started && pthread_create(&worker_thread, NULL, worker, NULL) == 0)
		worker_started = 1;
	if (playing) {
		exit_requested = 1;
		superseded = 1;
	}
	announce_ready = 1;
	pthread_cond_broadcast(&wake);
	pthread_mutex_unlock(&lock);
	return worker_started ? 1 : 0;
}

JNIEXPORT void JNICALL Java_galmevel_mplayer_MPlayer_quit(JNIEnv *env, jobject self)
{
	(void) self;
	pthread_mutex_lock(&lock);
	if (playing)
		exit_requested = 1;
	announce_ready = 0;
	pthread_cond_broadcast(&wake);
	pthread_mutex_unlock(&lock);
	replace_ref(env, &player_obj, NULL);
	replace_ref(env, &view_obj, NULL);
}

/* The proxy the JVM's http requests go through, read from its system properties. */
static void read_proxy(JNIEnv *env)
{
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jmethodID get = system ? (*env)->GetStaticMethodID(env, system, "getProperty",
			"(Ljava/lang/String;)Ljava/lang/String;") : NULL;
	const char *names[2] = {"http.proxyHost", "http.proxyPort"};
	char values[2][256] = {"", ""};
	int i;
	for (i = 0; get != NULL && i < 2; i++) {
		jstring name = (*env)->NewStringUTF(env, names[i]);
		jstring value = (jstring) (*env)->CallStaticObjectMethod(env, system, get, name);
		if (value != NULL) {
			const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
			snprintf(values[i], sizeof values[i], "%s", chars);
			(*env)->ReleaseStringUTFChars(env, value, chars);
			(*env)->DeleteLocalRef(env, value);
		}
		(*env)->DeleteLocalRef(env, name);
	}
	check(env);
	pthread_mutex_lock(&lock);
	snprintf(proxy_host, sizeof proxy_host, "%s", values[0]);
	proxy_port = values[1][0] ? atoi(values[1]) : 80;
	pthread_mutex_unlock(&lock);
	if (system)
		(*env)->DeleteLocalRef(env, system);
}

static void request_play(JNIEnv *env, jstring url, jint state)
{
	const char *chars;
	if (url == NULL)
		return;
	read_proxy(env);
	chars = (*env)->GetStringUTFChars(env, url, NULL);
	pthread_mutex_lock(&lock);
	free(play_url);
	play_url = strdup(chars);
	play_start = state < 0 || state > 99 ? 0 : state;
	pthread_cond_broadcast(&wake);
	pthread_mutex_unlock(&lock);
	(*env)->ReleaseStringUTFChars(env, url, chars);
}

JNIEXPORT void JNICALL Java_galmevel_mplayer_MPlayer_play__Ljava_lang_String_2I(JNIEnv *env, jobject self,
		jstring url, jint state)
{
	(void) self;
	request_play(env, url, state);
}

JNIEXPORT void JNICALL Java_galmevel_mplayer_MPlayer_play__Ljava_lang_String_2Ljava_lang_String_2I(JNIEnv *env,
		jobject self, jstring url, jstring agent, jint state)
{
	(void) self;
	(void) agent;
	request_play(env, url, state);
}

JNIEXPORT void JNICALL Java_galmevel_mplayer_MPlayer_play__Ljava_lang_String_2Ljava_lang_String_2ILjava_lang_String_2(
		JNIEnv *env, jobject self, jstring url, jstring agent, jint state, jstring origin)
{
	(void) self;
	(void) agent;
	(void) origin;
	request_play(env, url, state);
}

/* The stand-in fetches each segment as it plays it, so there is nothing to fetch ahead. */
JNIEXPORT void JNICALL Java_galmevel_mplayer_MPlayer_startDownload(JNIEnv *env, jobject self, jstring url)
{
	(void) env;
	(void) self;
	(void) url;
}

JNIEXPORT jint JNICALL Java_galmevel_mplayer_MPlayer_ispaused(JNIEnv *env, jobject self)
{
	int result;
	(void) env;
	(void) self;
	pthread_mutex_lock(&lock);
	result = playing && paused;
	pthread_mutex_unlock(&lock);
	return result;
}

/* cmd 1: pause/resume toggle; cmd 2: seek, to ext percent when ext2 is -1, by ext seconds when ext2 is 1. */
JNIEXPORT void JNICALL Java_galmevel_mplayer_MPlayer_nativeCommand(JNIEnv *env, jclass cls, jint cmd, jint ext,
		jint ext2)
{
	(void) env;
	(void) cls;
	pthread_mutex_lock(&lock);
	if (playing && cmd == 1) {
		paused = !paused;
		pause_changed = 1;
	} else if (playing && cmd == 2 && ext2 == -1) {
		seek_percent = ext < 0 ? 0 : ext > 99 ? 99 : ext;
	} else if (playing && cmd == 2 && ext2 == 1) {
		seek_seconds += ext;
	}
	pthread_cond_broadcast(&wake);
	pthread_mutex_unlock(&lock);
}

/* Ends the playback; the worker then reports 3 and 1. With nothing playing it only reports 1. */
JNIEXPORT void JNICALL Java_galmevel_mplayer_MPlayer_nativeExit(JNIEnv *env, jobject self)
{
	(void) env;
	(void) self;
	pthread_mutex_lock(&lock);
	if (playing || play_url != NULL) {
		free(play_url);
		play_url = NULL;
		exit_requested = playing;
		announce_ready = !playing;
	} else {
		announce_ready = 1;
	}
	pthread_cond_broadcast(&wake);
	pthread_mutex_unlock(&lock);
}

/* The PlasmaView receives the video size and the frames. */
JNIEXPORT void JNICALL Java_galmevel_mplayer_PlasmaView_init(JNIEnv *env, jobject self, jint cpu)
{
	(void) cpu;
	replace_ref(env, &view_obj, self);
}

JNIEXPORT void JNICALL Java_galmevel_mplayer_PlasmaView_init2(JNIEnv *env, jobject self, jint value)
{
	(void) env;
	(void) self;
	(void) value;
}
